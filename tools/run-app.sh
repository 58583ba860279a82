#!/usr/bin/env bash
# The run command: builds, then runs the app under Robolectric with the device stand-in reading standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2 </dev/null
repo="${M2_REPO:-$HOME/.m2/repository}"
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.offline=true \
  -Drobolectric.dependency.dir="$repo/org/robolectric/android-all/15-robolectric-14663667-2" \
  -Drobolectric.graphicsMode=NATIVE -Djava.library.path=target/native -Djdk.net.hosts.file=tools/hosts \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.selrinia.device.DeviceMain
