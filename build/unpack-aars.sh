#!/usr/bin/env bash
# Unzips each AAR copied to $1/aar-files into $1/aars/<name>/ and joins their classes.jar (and
# bundled libs/*.jar) into $1/aar-classes.jar, the jar the app compiles and tests against.
set -euo pipefail
target=$1
rm -rf "$target/aars" "$target/aar-jars"; mkdir -p "$target/aars" "$target/aar-jars"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$target/aars/$name"
  (cd "$target/aars/$name" && unzip -qo "$aar")
  [ -f "$target/aars/$name/classes.jar" ] && cp "$target/aars/$name/classes.jar" "$target/aar-jars/$name.jar"
  for lib in "$target/aars/$name"/libs/*.jar; do [ -f "$lib" ] && cp "$lib" "$target/aar-jars/$name-$(basename "$lib")"; done
done
# aapt v1 reads no <id name="..."/> tag: write those as <item type="id" .../>
find "$target/aars" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
rm -rf "$target/aar-classes" && mkdir -p "$target/aar-classes"
for jar in "$target"/aar-jars/*.jar; do (cd "$target/aar-classes" && unzip -qo "$jar" -x 'META-INF/*'); done
rm -f "$target/aar-classes.jar"
(cd "$target/aar-classes" && jar cf "$target/aar-classes.jar" .)
