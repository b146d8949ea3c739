# Called by the pom (process-sources): Maven puts no AAR on a class path, so this unpacks the AARs,
# puts their classes in target/classes, makes the R classes and the resource apk with Debian's aapt,
# and tells Robolectric where the apk and the manifest are. The stand-ins in stubs/ join the R classes.
set -e
cd target
rm -rf aar gen
mkdir -p aar gen classes/com/android/tools
for f in aars/*.aar; do unzip -qo "$f" -d "aar/$(basename "$f" .aar)"; done
for j in aar/*/classes.jar; do unzip -qo "$j" -x 'META-INF/*' -d classes; done
# Two resource forms that aapt v1 rejects.
sed -i 's/<id name=/<item type="id" name=/; s/<attr format="dimension" name="android:/<attr name="android:/' \
  $(grep -l -e '<id name=' -e 'format="dimension" name="android:' -r aar --include=*.xml)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res \
  $(for r in aar/*/res; do echo -S "$r"; done) \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.apk \
  --extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd:)"
cp -r ../stubs/. gen/
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/app.apk" \
  "$(cd ../src/main && pwd)/AndroidManifest.xml" > classes/com/android/tools/test_config.properties
