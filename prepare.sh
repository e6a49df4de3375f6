#!/usr/bin/env bash
# Argument: the JDK's home.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/native
[ -f target/aar/monitor-1.8.0.aar ] || for aar in androidx.activity:activity:1.9.0 androidx.core:core:1.13.1 androidx.savedstate:savedstate:1.2.1 \
    androidx.lifecycle:lifecycle-{runtime,viewmodel,viewmodel-savedstate}:2.6.1 androidx.arch.core:core-runtime:2.2.0 androidx.test:monitor:1.8.0; do
  mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy -Dartifact=$aar:aar -DoutputDirectory=target/aar
done
for aar in target/aar/*.aar; do
  unzip -qo "$aar" classes.jar -d target && unzip -qo target/classes.jar -d target/classes
  echo "package $(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)"
  unzip -p "$aar" R.txt
done | awk -v id=2130706432 '
  function end() { if (f) { if (type) print "}" > f; print "}" > f; close(f) } type = "" }
  $1 == "package" { end(); dir = "target/r/" $2; gsub(/\./, "/", dir); system("mkdir -p " dir)
    f = dir "/R.java"; print "package " $2 ";\npublic final class R {" > f; next }
  { for (i = 4; i <= NF; i++) if ($i ~ /^0x0,?$/) sub(/0x0/, sprintf("0x%x", id++), $i)
    if ($2 != type) { if (type) print "}" > f; type = $2; print "public static final class " type " {" > f }
    v = $4; for (i = 5; i <= NF; i++) v = v " " $i
    print "public static " $1 " " $3 " = " v ";" > f }
  END { end() }'
sed 's/ android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > target/AndroidManifest.xml
aapt package -f -M target/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -F target/deepview.ap_
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" stubs/app_lib.c -o target/native/libapp_lib.so
