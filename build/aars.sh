#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into
# target/classes (Maven puts no AAR on a class path) and their res/ is linked with the app's by
# Debian's aapt2 into target/resources.ap_, with R.java for the app and each library package.
# Last it tells Robolectric where the manifest and the resource APK are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones
mkdir -p $T/classes $T/aar $T/res $T/generated-sources/r
# One build at a time in this folder.
exec 9>$T/.aars.lock
flock 9

packages=()
overlays=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -q -o "$jar" -x "META-INF/*" -d $T/classes || [ $? -eq 11 ]; }
        done
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f $T/res/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/res/$name.zip
        overlays+=(-R $T/res/$name.zip)
    fi
done

mkdir -p $T/classes/com/android/tools
cat > $T/test_config.tmp <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
mv $T/test_config.tmp $T/classes/com/android/tools/test_config.properties

# Linked again only when the app's resources, assets or manifest changed, so R stays as it was.
if [ -f $T/resources.ap_ ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $T/resources.ap_ | head -1)" ]; then
    exit 0
fi
rm -f $T/res/app.zip
aapt2 compile --dir src/main/res -o $T/res/app.zip
extra=$(printf '%s\n' "${packages[@]}" | grep -v "^$APP_PACKAGE$" | sort -u | paste -sd: -)
aapt2 link -o $T/resources.tmp.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
    --java $T/generated-sources/r --extra-packages "$extra" --auto-add-overlay \
    -A src/main/assets "${overlays[@]}" -R $T/res/app.zip

mv $T/resources.tmp.ap_ $T/resources.ap_
