#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for, run by pom.xml in generate-sources:
#  1. unpack the AARs (copied to target/aars) and put their classes on the class path (target/classes);
#  2. build the resource table with Debian's aapt, the first commit's ids pinned (build/pin_ids.py);
#  3. write Robolectric's test configuration;
#  4. make the self-signed certificate and the hosts file that point the app's hosts at the
#     web-service replacement (stubs/server) on this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}          # the build folder
IP=${2:-127.0.0.1}           # the loopback address the replacement serves on
FW=/usr/share/android-framework-res/framework-res.apk

# 1. AARs, unpacked once per pom.xml change
if [ ! -f "$T/aar/.done" ] || [ pom.xml -nt "$T/aar/.done" ]; then
  rm -rf "$T/aar"
  mkdir -p "$T/aar" "$T/classes"
  for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
    done
    if [ -d "$d/res" ]; then python3 build/aar_res.py "$d/res"; fi
  done
  touch "$T/aar/.done"
fi

# 2. resources: the project's res/ plus the generated pins, then each AAR's res/ as overlay
rm -rf "$T/res" "$T/r-gen"
mkdir -p "$T/res" "$T/r-gen" "$T/generated-sources/r" "$T/assets"
cp -r src/main/res/. "$T/res/"
python3 build/pin_ids.py src/main/res "$T/res/values"
args=() pkgs=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m -M src/main/AndroidManifest.xml -S "$T/res" "${args[@]}" --auto-add-overlay \
  -I "$FW" -A "$T/assets" -F "$T/resources.ap_" -J "$T/r-gen" --extra-packages "$extra"
rm -rf "$T/r-gen/com/AllaNor"            # the app's own R classes are the committed ones
rm -rf "$T/generated-sources/r"
mv "$T/r-gen" "$T/generated-sources/r"
# androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar (API 31,
# dropped above); give it the index of the app's lStar, which is what it reads without android:lStar.
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

# 3. Robolectric reads the table through this file on the test class path
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.AllaNor.mdconnect
EOF

# 4. the hosts the code names, answered by the replacement on $IP:443
hosts="api.clinic-portal.example telemed.clinic-portal.example telemed.clinic.example telemed.clinic-service.example play.google.com"
echo "$IP $hosts" > "$T/hosts"
if [ ! -f "$T/stub-keystore.p12" ]; then
  san=$(printf 'dns:%s,' $hosts)ip:$IP
  keytool -genkeypair -keystore "$T/stub-keystore.p12" -storetype PKCS12 -storepass changeit \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=clinicstub -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$T/stub-keystore.p12" -storepass changeit -alias stub -file "$T/stub.cer" >/dev/null 2>&1
  rm -f "$T/stub-truststore.jks"
  keytool -importcert -noprompt -keystore "$T/stub-truststore.jks" -storepass changeit -alias stub \
    -file "$T/stub.cer" >/dev/null 2>&1
fi
