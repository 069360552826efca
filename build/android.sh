#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource apk with Debian's aapt.
# Run by Maven (exec-maven-plugin, generate-sources) from the project root; $1 is framework-res.apk.
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aars/res" "$t/aars/x" && mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aars/res" "$t/generated-sources/r"
res_args=() packages=()
for aar in "$t"/aars/test/*.aar; do
  name=$(basename "$aar" .aar) x="$t/aars/x/$name"
  if [[ -f "$t/aars/runtime/$name.aar" ]]; then out="$t/classes"; else out="$t/test-classes"; fi
  mkdir -p "$x" && unzip -qo "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do [[ -f $jar ]] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'; done
  if [[ $out == "$t/classes" && -d $x/res ]] && [[ -n $(ls -A "$x/res") ]]; then
    cp -r "$x/res" "$t/aars/res/$name"
    # aapt v1 reads neither <id name=".."/> in values nor API 31's android:lStar
    find "$t/aars/res/$name" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res_args+=(-S "$t/aars/res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=() && [[ -d src/main/assets ]] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --custom-package app.jaltero.framework \
  ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
PROPS
