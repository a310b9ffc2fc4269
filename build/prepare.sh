#!/usr/bin/env bash
# Lays out what the app module compiles, under $1 (the module's target/):
#  build-src/                      the files of src/main/java listed in build/sources.txt, and stubs/libs
#  generated-sources/r/            R classes made by aapt from src/main/res and the libraries' res/
#  resources.ap_                   the compiled resources and manifest that Robolectric loads
#  generated-test-resources/com/android/tools/test_config.properties   tells Robolectric where they are
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$(cd "$1" && pwd)
src=$root/src/main/java

rm -rf "$target/build-src" && mkdir -p "$target/build-src"
# sources.txt (or the file $SOURCES names; with PROBE set, all of src/main/java): a path under src/main/java a line (a file or a folder); "!path" leaves one out again.
while read -r line; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -z "$line" ] && continue
  if [[ $line == !* ]]; then rm -rf "$target/build-src/${line#!}"; continue; fi
  (cd "$src" && cp -r --parents "$line" "$target/build-src/")
done < <(if [ -n "${PROBE:-}" ]; then echo .; else cat "${SOURCES:-$root/build/sources.txt}"; fi)
[ -d "$root/stubs/libs" ] && cp -r "$root/stubs/libs/." "$target/build-src/"

bash "$root/build/aapt.sh" "$target"
