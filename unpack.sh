# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in
# target/dependency/<scope>, puts their classes on the class path (test-scope ones on the test
# class path) and has aapt make every R and the resource apk that Robolectric loads.
set -e
cd target
mkdir -p aar gen classes test-classes
res=""
packages=""
for aar in dependency/*/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ "$(basename "$(dirname "$aar")")" = test ]; then
        classes=test-classes
    else
        classes=classes
        [ -d "$dir/res" ] && res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_
