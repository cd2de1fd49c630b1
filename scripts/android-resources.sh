#!/bin/bash
# Build step: unpacks the AARs that Maven copied to <target>/aars, puts their classes on the
# class path (<target>/classes), makes R with Debian's aapt and tells Robolectric where the
# compiled resources are. Arguments: the build directory, and the flavor whose res/ overlays
# src/main/res (empty for the normal build).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
flavor=${2:-}
exploded=$target/aars-exploded
gen=$target/generated-sources/r
rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=(net.midario.khtoolbox net.midario.thunderkhloud)
for aar in "$target"/aars/*.aar; do
  dir=$exploded/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

overlay=()
[ -n "$flavor" ] && overlay=(-S "$base/src/$flavor/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  "${overlay[@]}" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.peldalio.fuelbook.activity
PROPS
