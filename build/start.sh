#!/usr/bin/env bash
# Starts the program: builds what it needs, then runs start.AppStart in Robolectric, which starts
# the stand-in server (stubs/server) and the app as Android would, and prints each screen's class
# and texts; PNGs of the screens land in app/target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -ntp install -N
mvn -B -ntp test -Dtest=start.AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dsurefire.useFile=false -DtrimStackTrace=false | grep -vE '^\[(INFO|WARNING)\]'
