#!/usr/bin/env bash
# Compiles every file of src/main/java (and stubs/libs) with kotlinc, whether it is in
# build/sources.txt or not, and lists the errors file by file: target/probe/errors.txt holds
# each error, target/probe/summary.txt the count per file, most first.
# Usage: build/probe.sh [folder for the build, default app/target/probe]
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
dir=${1:-$root/app/target/probe}
mkdir -p "$dir"
PROBE=1 mvn -q -o -f "$root/app/pom.xml" process-sources -Dbuild.dir="$dir" > "$dir/log.txt" 2>&1
sed -n 's#^.*\(build-src/[^:]*\):\([0-9]*\):\([0-9]*\): error: #\1:\2:\3: #p' "$dir/kotlinc.log" \
  | sed 's#^build-src/#src/main/java/#' > "$dir/errors.txt"
cut -d: -f1 "$dir/errors.txt" | sort | uniq -c | sort -rn > "$dir/summary.txt"
echo "$(wc -l < "$dir/errors.txt") errors in $(wc -l < "$dir/summary.txt") files: $dir/summary.txt, $dir/errors.txt"
