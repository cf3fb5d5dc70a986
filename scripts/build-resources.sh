#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars,
# compiles and links all resources with Debian's aapt2 into target/resources.apk, generates the
# libraries' R classes, checks that every id of the committed R.java comes out unchanged, and
# writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_R=com/dalrozo/chatsnap/R.java
rm -rf $T/aar $T/res-flat $T/lstar $T/generated-sources/r
mkdir -p $T/classes $T/test-aar-classes $T/aar $T/res-flat $T/lstar/res/values $T/generated-sources/r

overlays=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -qo "$aar" -d "$dir"
  # classes.jar and libs/*.jar go into the class output; META-INF/*.kotlin_module stays with them.
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/res-flat/$name.zip"
    overlays+=(-R "$T/res-flat/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=(--extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in $T/test-aars/*.aar; do
  unzip -qo "$aar" classes.jar -d $T/test-aars/tmp && unzip -qo $T/test-aars/tmp/classes.jar -d $T/test-aar-classes
done

# android:lStar (used by androidx.core) and android:dataExtractionRules (the manifest) are newer
# than Debian's framework-res: a framework add-on with them at their real ids lets the link resolve
# them.
cat > $T/lstar/res/values/attrs.xml <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
    <attr name="dataExtractionRules" format="reference"/>
    <public type="attr" name="dataExtractionRules" id="0x0101063e"/>
</resources>
XML
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/lstar/AndroidManifest.xml
aapt2 compile --dir $T/lstar/res -o $T/lstar/res.zip
aapt2 link -x -o $T/lstar/lstar.apk --manifest $T/lstar/AndroidManifest.xml $T/lstar/res.zip

# The committed R.java fixes the app's ids.
awk '/public static final class/ {type=$5}
     /public static int/ {name=$4; id=$6; sub(";", "", id); if (type == "style") gsub("_", ".", name);
       print "com.dalrozo.chatsnap:" type "/" name " = " id}' src/main/java/$APP_R > $T/stable-ids.txt

aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
aapt2 link -o $T/resources.apk -I $FRAMEWORK -I $T/lstar/lstar.apk \
  --manifest src/main/AndroidManifest.xml -A src/main/assets \
  "${overlays[@]}" -R $T/res-flat/app.zip --auto-add-overlay \
  --stable-ids $T/stable-ids.txt --java $T/generated-sources/r "${packages[@]}"

# aapt2 skips a stable id that has no resource: fail unless each committed id came out the same.
sed -n 's/.*public static final int \([A-Za-z0-9_]*\)=\(0x[0-9a-f]*\);.*/\1 \2/p' $T/generated-sources/r/$APP_R \
  | sort > $T/generated-ids.txt
sed 's/.*\/\([^ ]*\) = \(.*\)/\1 \2/; s/\./_/g' $T/stable-ids.txt | sort > $T/committed-ids.txt
missing=$(comm -23 $T/committed-ids.txt $T/generated-ids.txt)
if [ -n "$missing" ]; then
  echo "Resource ids differ from the committed R.java:" >&2
  echo "$missing" >&2
  exit 1
fi
rm $T/generated-sources/r/$APP_R

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.dalrozo.chatsnap
PROPS
