#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts each AAR's classes on the class folders and makes,
# with Debian's aapt, R for the app and each AAR's package plus the resource package that Robolectric loads.
# Usage: tools/android-res.sh <build dir> <framework-res.apk>
set -e
B=$1; G=$B/generated-sources/r
mkdir -p "$G" "$B/classes" "$B/test-classes/com/android/tools" "$B/assets"
S=(); P=''
for f in "$B"/aar/*.aar; do
  d=${f%.aar}
  [ "$d" -nt "$f" ] || unzip -qo "$f" -d "$d"
  out=$B/classes; case $d in */androidx.test.*) out=$B/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages "${P#:}:me.next.tagview:dorlarel.mediapicker" -I "$2" -J "$G" -F "$B/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.dorlarel.application\n' \
  "$PWD/src/main/AndroidManifest.xml" "$B/resources.ap_" "$B/assets" > "$B/test-classes/com/android/tools/test_config.properties"
