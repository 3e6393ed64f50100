#!/usr/bin/env bash
# Puts the classes of each AAR in target/aar on the class path (target/classes), then links the
# app's resources with theirs through Debian's aapt into R classes and a resource apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-res $T/generated-sources/r; mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/robolectric/com/android/tools
res=() pkgs=com.zoho.livechat.android
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-res/$name; mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  # CleverTap's resources need a newer framework than aapt's; the app uses only its classes.
  [[ $name == clevertap* ]] && continue
  # aapt knows ids only in the <item type="id"> form.
  if [ -d "$dir/res" ]; then sed -i 's/<id name=/<item type="id" name=/g' "$dir"/res/values*/*.xml 2>/dev/null || true; res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/app.ap_
cat > $T/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.lorlebex
PROPS
