#!/usr/bin/env bash
# Run by Maven in generate-sources ($1: the stand-in keystore's password).
# Puts the AARs' classes on the class paths, makes R.java and the resource APK with aapt,
# tells Robolectric where they are, and makes the TLS keystore and hosts file that point
# the API host games-api.example at the stand-in on this machine.
set -euo pipefail
top=$(pwd)
t=$top/target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res=(); pkgs=()
for aar in "$t"/aars/all/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  # AARs that only the tests use go to the test class path
  if [ -f "$t/aars/app/$name.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1
  done
  if [ -f "$t/aars/app/$name.aar" ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lanterio.games
EOF

if [ ! -f "$t/games-api.p12" ]; then
  keytool -genkeypair -alias games-api -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -dname CN=games-api.example -ext SAN=dns:games-api.example \
    -keystore "$t/games-api.p12" -storepass "$1" -keypass "$1" 2>/dev/null
fi
printf '127.0.0.1 games-api.example\n127.0.0.1 localhost\n' > "$t/hosts"
