#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1/aar (classes onto the class path, res/ and assets/ for aapt),
# then links src/main/res with every library's res into R classes and a resources .ap_ that Robolectric reads.
set -euo pipefail
B=$1
cd "$(dirname "$0")/.."
rm -rf "$B/aar-unpacked" "$B/assets" "$B/generated-sources/r"
mkdir -p "$B/aar-unpacked" "$B/assets" "$B/generated-sources/r" "$B/classes" "$B/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in "$B"/aar/*.aar; do
  d="$B/aar-unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$B/classes"; }
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$B/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$d/res" ] && packages+=("$pkg")
done
# AARs that only the tests use (Robolectric's androidx.test): classes only.
for aar in "$B"/aar/test/*.aar; do
  unzip -p "$aar" classes.jar > "$B/test.jar" && unzip -qo "$B/test.jar" -d "$B/test-classes"
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$B/assets/"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A "$B/assets" \
  -J "$B/generated-sources/r" --extra-packages "$extra" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.torraren.usnapp
PROPS
