#!/bin/bash
# Unpacks the AAR dependencies into target/classes and links the app's resources with Debian's aapt2,
# generating R for the app and for each library package; writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/aapt" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aapt" "$T/classes" "$T/generated-sources/r"
pkgs=
links=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  case $n in azure-storage-android*) continue ;; esac
  pkgs="${pkgs:+$pkgs:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$T/aapt/$n.zip"
    links+=(-R "$T/aapt/$n.zip")
  fi
done
"$AAPT2" compile --dir src/main/res -o "$T/aapt/app.zip"
"$AAPT2" link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml \
  "${links[@]}" -R "$T/aapt/app.zip" -A src/main/assets --auto-add-overlay \
  --java "$T/generated-sources/r" --extra-packages "$pkgs"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=volunteer.management.system.savethechildren
CFG
