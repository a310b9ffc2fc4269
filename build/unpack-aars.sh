#!/usr/bin/env bash
# Unzips each AAR copied to $1/aar-files into $1/aars/<name>/ and joins their classes.jar (and
# bundled libs/*.jar) into $1/aar-classes.jar, the jar the app compiles and tests against; the
# AARs in $1/aar-test-files likewise into $1/aar-test-classes.jar (test class path only).
set -euo pipefail
target=$1
join() { # $1 folder of AARs, $2 folder to unpack them in, $3 jar to write
  rm -rf "$2" "$2-jars" "$2-classes"; mkdir -p "$2" "$2-jars" "$2-classes"
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$2/$name"
    (cd "$2/$name" && unzip -qo "$aar")
    [ -f "$2/$name/classes.jar" ] && cp "$2/$name/classes.jar" "$2-jars/$name.jar"
    for lib in "$2/$name"/libs/*.jar; do [ -f "$lib" ] && cp "$lib" "$2-jars/$name-$(basename "$lib")"; done
  done
  # META-INF is left out but for the *.kotlin_module files, which tell Kotlin where the
  # top-level functions of the ktx libraries are
  for jar in "$2-jars"/*.jar; do
    (cd "$2-classes" && unzip -qo "$jar" -x 'META-INF/*' || true)
    (cd "$2-classes" && unzip -qo "$jar" 'META-INF/*.kotlin_module' 2>/dev/null || true)
  done
  rm -f "$3"
  (cd "$2-classes" && jar cf "$3" .)
}
join "$target/aar-files" "$target/aars" "$target/aar-classes.jar"
join "$target/aar-test-files" "$target/aars-test" "$target/aar-test-classes.jar"
# aapt v1 reads no <id name="..."/> tag: write those as <item type="id" .../>
find "$target/aars" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
