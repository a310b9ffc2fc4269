#!/usr/bin/env bash
# Runs Debian's aapt (v1) over src/main/res and the res/ folders of the unpacked AARs
# (libs/target/aars): writes R.java for the app's package and each library package into
# $1/generated-sources/r, the resource package $1/resources.ap_, and Robolectric's test_config.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$(cd "$1" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$root/libs/target/aars
args=(); pkgs=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.lannenia.mioxxo | paste -sd: -)
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" -S "$root/src/main/res" "${args[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
conf=$target/generated-test-resources/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.lannenia.mioxxo
PROPS
