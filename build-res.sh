# Makes R and the resource package with Debian's aapt, and unpacks the AARs' classes (run by Maven).
set -e
cd target
for a in aar/*/*.aar; do d=${a%.aar}; [ -d $d ] || unzip -qo $a -d $d; done
sed -i 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/' aar/*/*/res/values*/*.xml 2>/dev/null || true
k=aar/compile/refresh-layout-kernel-2.0.6
cat > jarjar/rules <<'R'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v4.view.ViewPager** androidx.viewpager.widget.ViewPager@1
rule android.support.v4.view.** androidx.core.view.@1
rule android.support.v4.content.** androidx.core.content.@1
rule android.support.v4.widget.NestedScrollView** androidx.core.widget.NestedScrollView@1
rule android.support.v7.widget.RecyclerView** androidx.recyclerview.widget.RecyclerView@1
rule android.support.design.widget.CoordinatorLayout** androidx.coordinatorlayout.widget.CoordinatorLayout@1
rule android.support.design.widget.AppBarLayout** com.google.android.material.appbar.AppBarLayout@1
R
[ -f $k/x.jar ] || java -cp 'jarjar/*' org.pantsbuild.jarjar.Main process jarjar/rules $k/classes.jar $k/x.jar
mkdir -p classes test-classes generated-sources/r
for d in aar/compile/*/ aar/runtime/*/; do j=$d/classes.jar; [ -f $d/x.jar ] && j=$d/x.jar; [ -f $j ] && unzip -qo $j -d classes; done
for d in aar/test/*/; do [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d test-classes; done
S=; P=
for d in aar/*/*/; do
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J generated-sources/r -F app.ap_
