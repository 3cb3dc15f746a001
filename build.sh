#!/usr/bin/env bash
# Builds the project: fetches the AAR classes Maven can't put on a classpath, makes R and the
# resource apk with Debian's aapt, then runs Maven with the given goals (e.g. ./build.sh test).
set -euo pipefail
cd "$(dirname "$0")"
AAR=.aar
mkdir -p "$AAR" target/generated-sources/r
for a in androidx.core:core:1.9.0 androidx.appcompat:appcompat:1.6.1 androidx.test:monitor:1.8.0; do
  name=$(echo "$a" | cut -d: -f2)
  if [ ! -f "$AAR/$name.jar" ]; then
    mvn -B -q dependency:copy -Dartifact="$a:aar" -DoutputDirectory="$AAR" -Dmdep.stripVersion=true
    unzip -p "$AAR/$name.aar" classes.jar > "$AAR/$name.jar"
  fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages com.brabevel.yesdk
exec mvn -B -q "$@"
