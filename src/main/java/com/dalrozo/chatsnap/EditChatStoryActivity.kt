/*
 * Reuses the story screen but puts an EditChatFragment for the key into flChat in place of the
 * playback fragment.
 */
package com.dalrozo.chatsnap

import com.dalrozo.chatsnap.fragments.BaseChatFragment
import com.dalrozo.chatsnap.fragments.EditChatFragment

class EditChatStoryActivity : ChatStoryActivity() {

    override fun newChatFragmentInstance(key: String): BaseChatFragment {
        return EditChatFragment.newInstance(key)
    }

}
