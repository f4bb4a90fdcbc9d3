#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes) and links the app's
# resources with theirs through Debian's aapt into R (target/generated-sources/r) and a resource apk
# (target/resources.ap_), which Robolectric finds through com/android/tools/test_config.properties.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir/unzipped"
        unzip -qo "$aar" -d "$dir/unzipped"
        [ -f "$dir/unzipped/classes.jar" ] && unzip -qo "$dir/unzipped/classes.jar" -d $T/classes
        if [ -d "$dir/unzipped/res" ]; then
            # The framework aapt links against is API 29: leave out folders for API 31 and newer.
            mkdir -p "$dir/res"
            for d in "$dir"/unzipped/res/*/; do
                b=$(basename "$d")
                [[ "$b" =~ -v(3[1-9]|[4-9][0-9]) ]] || cp -r "$d" "$dir/res/"
            done
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/unzipped/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors ${extra:+--extra-packages "$extra"} \
    -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.valvavia.android
PROPS
