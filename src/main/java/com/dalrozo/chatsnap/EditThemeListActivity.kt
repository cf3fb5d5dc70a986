/*
 * Shows a ThemeEditFragment in flFragment, then after layout renders one sample story per theme
 * into bitmaps and fills a grid with them. ThemeSelectView.captureStoryViewToBitmap draws through
 * the hosted fragment at the container's size and hands back a list, after which the container is
 * hidden. Grid clicks open ThemeEditActivity and log the key at the clicked index.
 */
package com.dalrozo.chatsnap

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalrozo.chatsnap.compoents.ThemeSelectView
import com.dalrozo.chatsnap.databinding.ActivityEditThemeListBinding
import com.dalrozo.chatsnap.fragments.BaseChatFragment
import com.dalrozo.chatsnap.fragments.ThemeEditFragment
import com.dalrozo.chatsnap.models.StoryData

class EditThemeListActivity : BaseStoryActivity() {

    lateinit var binding : ActivityEditThemeListBinding
    /**
     * Theme keys in the order their sample data was built, read by grid position in the click
     * handler.
     */
    private val keyList = ArrayList<String>()
    var adapter : ArrayAdapter<Bitmap>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditThemeListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener {
            finish()
        }


        supportFragmentManager.beginTransaction()
            .replace(R.id.flFragment,ThemeEditFragment.newInstance())
            .commit()


        // GridView init
        adapter = object: ArrayAdapter<Bitmap>(this,0){
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Reuses the recycled row when given; a null bitmap leaves that row's previous
                // image in place.
                val view = convertView ?: layoutInflater.inflate(R.layout.adapter_edit_theme_item,parent, false)
                val imageView = view.findViewById<ImageView>(R.id.ivImage)

                getItem(position)?.let {
                    imageView.setImageBitmap(it)
                }
                return view
            }
        }

        binding.gvTheme.adapter = adapter
        binding.gvTheme.setOnItemClickListener{ _ , _, i, _ ->
            val nextIntent = Intent(this,ThemeEditActivity::class.java)
            startActivity(nextIntent)
            Log.i("##","mbs_key : ${keyList[i]}")
        }


        // Deferred to the view's message queue so the container has measured width and height and
        // the committed fragment can be found.
        binding.flFragment.post {
            // If the hosted fragment is not a BaseChatFragment, nothing is captured and the grid
            // stays empty.
            getCurrentFragment()?.let { baseChatFragment ->


                val dataList = ArrayList<StoryData>()
                keyList.clear()
                for(data in getThemeList() ){
                    // A null key becomes an empty string, so keyList and dataList keep the same
                    // length and order.
                    val key = data.key ?: ""
                    keyList.add(key)
                    dataList.add(
                        toSampleStoryData(key)
                    )
                }
                val w = binding.flFragment.width
                val h = binding.flFragment.height

                adapter?.clear()
                // Shown only while capturing; the callback hides it again.
                binding.flFragment.visibility = View.VISIBLE

                ThemeSelectView.captureStoryViewToBitmap(
                    binding.flFragment,
                    baseChatFragment,
                    w,
                    h,
                    dataList
                ) { list ->

                    binding.flFragment.visibility = View.GONE
                    for (bitmap in list) {
                        adapter?.add(bitmap)
                    }

                }
            }
        }


    }

    private fun getCurrentFragment(): BaseChatFragment? {
        return supportFragmentManager.findFragmentById(R.id.flFragment) as? BaseChatFragment
    }
}
