#!/usr/bin/env bash
# Compiles the Kotlin sources (with the Java sources beside them for reference) into $1, with
# kotlin-compiler-embeddable and its kotlin-android-extensions plugin (kotlinx.android.synthetic
# views from src/main/res/layout, and kotlinx.android.parcel.Parcelize). Where the sources hold a
# Dagger @Component, kapt first runs the annotation processors of processors/ (Dagger) and writes
# their Java sources to generated-sources/kapt, which this compile and javac then take in.
# $1 output folder, $2 compile class path, $3 compiler class path, $4... source folders.
# PROBE set: compile into probe-classes beside $1, write the messages to kotlinc.log, never fail.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1; cp=$2; compiler=$3; shift 3
target=$(dirname "$out")
pick() { tr ':' '\n' <<< "$compiler" | grep "/$1-[0-9.]*\.jar$"; }
plugin=$(pick kotlin-android-extensions)
kapt=$(pick kotlin-annotation-processing-embeddable)
compiler=$(tr ':' '\n' <<< "$compiler" | grep -v -e "$plugin" -e "$kapt" | paste -sd: -)
sources=("$@" "$target/generated-sources/r")
mkdir -p "$out"
[ -n "$(find "${sources[@]}" -name '*.kt' -print -quit)" ] || exit 0
log=/dev/stdout
# a fresh output folder: no class of a source deleted since the last build may linger
[ -z "${PROBE:-}" ] && rm -rf "$out" && mkdir -p "$out"
if [ -n "${PROBE:-}" ]; then out=$target/probe-classes; log=$target/kotlinc.log; set +e; fi
ap=plugin:org.jetbrains.kotlin.android
opens=()
for p in api code comp file jvm main parser processing tree util; do
  opens+=(--add-opens "jdk.compiler/com.sun.tools.javac.$p=ALL-UNNAMED")
done
kotlinc() {
  java -Xmx${KOTLINC_HEAP:-3g} -Xss8m "${opens[@]}" -cp "$compiler" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -classpath "$cp" -jvm-target 17 -no-stdlib -no-reflect -nowarn -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn ${KOTLINC_OPTS:-} \
    -Xplugin="$plugin" -P "$ap:package=com.lannenia.mioxxo" -P "$ap:variant=main;$root/src/main/res" \
    -P "$ap:experimental=true" "$@"
}
gen=$target/generated-sources/kapt
rm -rf "$gen"; mkdir -p "$gen"
if [ -z "${PROBE:-}" ] && grep -rqlE '@(dagger\.)?Component\b' --include='*.kt' --include='*.java' "${sources[@]}"; then
  k=plugin:org.jetbrains.kotlin.kapt3
  apcp=()
  for jar in $(tr ':' ' ' < "$root/processors/target/classpath.txt"); do apcp+=(-P "$k:apclasspath=$jar"); done
  rm -rf "$target/kapt"; mkdir -p "$target/kapt/classes" "$target/kapt/stubs" "$target/kapt/incremental"
  kotlinc -d "$target/kapt/classes" -Xplugin="$kapt" -P "$k:sources=$gen" -P "$k:classes=$target/kapt/classes" \
    -P "$k:stubs=$target/kapt/stubs" -P "$k:incrementalData=$target/kapt/incremental" \
    -P "$k:aptMode=stubsAndApt" -P "$k:correctErrorTypes=true" -P "$k:mapDiagnosticLocations=true" \
    "${apcp[@]}" "${sources[@]}" > "$log" 2>&1
fi
kotlinc -d "$out" "${sources[@]}" "$gen" > "$log" 2>&1
