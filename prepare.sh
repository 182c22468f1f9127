#!/usr/bin/env bash
# Run by Maven before compiling. Unpacks the AARs that copy-dependencies put in target/aar (their
# classes into target/classes), makes R and the resource apk with Debian's aapt, tells Robolectric
# where they are, and makes the stock server stand-in's self-signed certificate and trust store.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aars"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/stub"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
  done
  [ -d "$d/res" ] || continue
  # aapt 1 reads resources written for aapt2 after these edits
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.cyrivio.writesome\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"

ks=$T/stub/server.p12
if [ ! -f "$ks" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -dname CN=stockserver.example \
    -ext SAN=dns:stockserver.example,dns:stock-server.example -storetype PKCS12 -keystore "$ks" -storepass stubpass
  keytool -exportcert -alias stub -keystore "$ks" -storepass stubpass -file "$T/stub/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$T/stub/stub.cer" -storetype PKCS12 \
    -keystore "$T/stub/trust.p12" -storepass stubpass
fi
