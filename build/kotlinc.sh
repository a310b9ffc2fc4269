#!/usr/bin/env bash
# Compiles the Kotlin sources (with the Java sources beside them for reference) into $1, with
# kotlin-compiler-embeddable and its kotlin-android-extensions plugin (kotlinx.android.synthetic
# views from src/main/res/layout, and kotlinx.android.parcel.Parcelize).
# $1 output folder, $2 compile class path, $3 compiler class path, $4... source folders.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1; cp=$2; compiler=$3; shift 3
plugin=$(tr ':' '\n' <<< "$compiler" | grep '/kotlin-android-extensions-[0-9.]*\.jar$')
compiler=$(tr ':' '\n' <<< "$compiler" | grep -v '/kotlin-android-extensions-[0-9.]*\.jar$' | paste -sd: -)
sources=("$@" "$(dirname "$out")/generated-sources/r")
mkdir -p "$out"
[ -n "$(find "${sources[@]}" -name '*.kt' -print -quit)" ] || exit 0
log=/dev/stdout
if [ -n "${PROBE:-}" ]; then out=$(dirname "$out")/probe-classes; log=$(dirname "$out")/kotlinc.log; set +e; fi
ap=plugin:org.jetbrains.kotlin.android
java -Xmx${KOTLINC_HEAP:-3g} -Xss8m -cp "$compiler" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d "$out" -classpath "$cp" -jvm-target 17 -no-stdlib -no-reflect -nowarn -Xskip-metadata-version-check ${KOTLINC_OPTS:-} \
  -Xplugin="$plugin" -P "$ap:package=com.lannenia.mioxxo" -P "$ap:variant=main;$root/src/main/res" \
  -P "$ap:experimental=true" \
  "${sources[@]}" > "$log" 2>&1
if [ -n "${PROBE:-}" ]; then exit 0; fi
