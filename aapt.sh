# Unpacks the AARs into target/, makes R for the app and its libraries with Debian's aapt, and
# tells Robolectric where the resources, manifest and assets are. Called by the pom with target/.
set -e
T=$1; M=$(dirname $T)/src/main
for f in $T/aar/*.aar; do d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d; unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'; done
sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' $T/aar/*/res/values/values.xml 2>/dev/null || true
S=""; P=""; for d in $T/aar/*/; do [ -d $d/res ] && { S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; }; done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M $M/AndroidManifest.xml -S $M/res $S -A $M/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -F $T/resources.ap_
printf "android_resource_apk=$T/resources.ap_\nandroid_merged_manifest=$M/AndroidManifest.xml\nandroid_merged_assets=$M/assets\n" > $T/test-classes/com/android/tools/test_config.properties
