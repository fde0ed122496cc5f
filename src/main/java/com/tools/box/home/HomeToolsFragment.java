/*
 * Builds a home screen of tool sections. Each section has a header card, an arrow icon and a flow
 * of chip buttons, and whether a section is expanded is kept in the "sp" shared preferences under
 * keys "1" to "10". onCreateView looks up the views and fills four flows with chips; tapping a
 * chip passes its label to a ToolLauncher method. It then restores the saved section states and
 * wires header taps that toggle a section and save the new state. Every helper reads view fields
 * directly, so those fields must be assigned before the helper runs.
 */
package com.tools.box.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;

import com.clean.scanlibrary.camera.NewCameraMagnifygActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tools.box.R;
import com.tools.box.ToolsActivity;
import com.tools.box.custom.AutoFlowLayout;
import com.tools.box.custom.FlowAdapter;
import com.tools.box.launcher.ToolLauncher;

import static androidx.transition.TransitionManager.beginDelayedTransition;

import java.util.Arrays;
import java.util.List;

/**
 * All view and preference fields stay null until onCreateView assigns them, so any method here
 * that runs before that would dereference null.
 */
public class HomeToolsFragment extends Fragment {

    public static HomeToolsFragment newInstance() {
        return new HomeToolsFragment();
    }

    /**
     * The preferences file "sp". Boolean key "n" is true when section n is expanded. An absent key
     * reads as true, so sections that were never saved start open.
     */
    private SharedPreferences prefs;
    /**
     * Arrow icons, one per section. A rotation of 90 degrees marks expanded and 0 marks collapsed.
     * img10 has no matching flow or header card, so only its angle follows key "10".
     */
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10;
    /**
     * Chip containers. flowN is shown or hidden according to key "N". Only flow1, flow2, flow3 and
     * flow5 receive adapters in this class.
     */
    private AutoFlowLayout flow1, flow2, flow3, flow4, flow5, flow6, flow7, flow8, flow9;
    /**
     * Section header cards. Tapping cardN flips key "N", shows or hides flowN and turns imgN.
     */
    private CardView card1, card2, card3, card4, card5, card6, card7, card8, card9;
    /**
     * Category cards that open ToolsActivity with a whole tool list. Each gets a click handler in
     * onCreateView.
     */
    private CardView tools1, tools4, tools6, tools8;
    /**
     * The child view with id R.id.root, not the inflated layout that onCreateView returns. It is
     * the view passed to beginDelayedTransition on every toggle.
     */
    private ViewGroup root;
    /**
     * Looked up and forced visible in onCreateView, whatever visibility its layout XML declares.
     */
    private SmartRefreshLayout layout2;

    /**
     * Fills flow1 with one chip per comma-separated label, and tapping a chip hands its label to
     * ToolLauncher.openDailyTool. flow1 must be assigned first, or setAdapter is called on null.
     */
    public void bindDailyChips() {

        // Splitting on "," gives three labels, so the adapter asks for views at positions 0 to 2.
        List<String> spaceItems = Arrays.asList("指南针,水平仪,简易画板".split(","));
        flow1.setAdapter(new FlowAdapter(spaceItems) {
            @Override
            public View getView(int position) {
                View view = HomeToolsFragment.this.getLayoutInflater().inflate(R.layout.item_gn, null);
                TextView children = view.findViewById(R.id.chip);
                // The label is re-split from the same literal rather than read from spaceItems.
                // All three copies of the literal in this method must therefore stay identical, or
                // a chip could show one label and launch another. For example, position 2 yields
                // "简易画板" from each copy.
                String str = "指南针,水平仪,简易画板".split(",")[position];
                children.setText(str);
                // The lambda captures position, so each chip launches the tool at its own index no
                // matter when it is tapped.
                children.setOnClickListener(view1 -> {
                    ToolLauncher.openDailyTool(view1.getContext(), "指南针,水平仪,简易画板".split(",")[position]);
                });
                // Returning false leaves the long press unconsumed, so lifting the finger
                // afterwards still delivers the normal click and opens the tool.
                children.setOnLongClickListener(view1 -> {
                    return false;
                });
                return view;
            }
        });
    }

    /**
     * Same chip pattern for flow2, with two labels at positions 0 and 1, each tap routed to
     * ToolLauncher.openSystemTool.
     */
    public void bindSensorChips() {
        List<String> spaceItems = Arrays.asList("振动器,系统界面调节工具".split(","));
        flow2.setAdapter(new FlowAdapter(spaceItems) {
            @Override
            public View getView(int position) {
                View view = HomeToolsFragment.this.getLayoutInflater().inflate(R.layout.item_gn, null);
                TextView children = view.findViewById(R.id.chip);
                // Must match the list above element for element. If a label were added only to
                // spaceItems, the split here would be one shorter, and split(",")[position] would
                // throw ArrayIndexOutOfBoundsException for the new last position.
                String str = "振动器,系统界面调节工具".split(",")[position];
                children.setText(str);
                children.setOnClickListener(view1 -> {
                    ToolLauncher.openSystemTool(view1.getContext(), "振动器,系统界面调节工具".split(",")[position]);
                });
                children.setOnLongClickListener(view1 -> {
                    return false;
                });
                return view;
            }
        });
    }

    /**
     * Same chip pattern for flow3, with four labels at positions 0 to 3, each tap routed to
     * ToolLauncher.openImageTool.
     */
    public void bindImageChips() {
        List<String> spaceItems = Arrays.asList("二维码生成,图片水印,图片取色,图片压缩".split(","));
        flow3.setAdapter(new FlowAdapter(spaceItems) {
            @Override
            public View getView(int position) {
                View view = HomeToolsFragment.this.getLayoutInflater().inflate(R.layout.item_gn, null);
                TextView children = view.findViewById(R.id.chip);
                String str = "二维码生成,图片水印,图片取色,图片压缩".split(",")[position];
                children.setText(str);
                children.setOnClickListener(view1 -> {
                    // The visible label text is the only argument passed, so renaming a chip
                    // changes what openImageTool receives.
                    ToolLauncher.openImageTool(view1.getContext(), "二维码生成,图片水印,图片取色,图片压缩".split(",")[position]);
                });
                children.setOnLongClickListener(view1 -> {
                    return false;
                });
                return view;
            }
        });
    }


    /**
     * Same chip pattern for flow5, with two labels and ToolLauncher.openExtractTool. flow4 and
     * flow6 through flow9 get no adapter in this class, though their visibility is still toggled.
     */
    public void bindExtractChips() {
        List<String> spaceItems = Arrays.asList("图片取直链,视频提取音频".split(","));
        flow5.setAdapter(new FlowAdapter(spaceItems) {
            @Override
            public View getView(int position) {
                View view = HomeToolsFragment.this.getLayoutInflater().inflate(R.layout.item_gn, null);
                TextView children = view.findViewById(R.id.chip);
                String str = "图片取直链,视频提取音频".split(",")[position];
                children.setText(str);
                children.setOnClickListener(view1 -> {
                    ToolLauncher.openExtractTool(view1.getContext(), "图片取直链,视频提取音频".split(",")[position]);
                });
                children.setOnLongClickListener(view1 -> {
                    return false;
                });
                return view;
            }
        });
    }

    // Restores each section's expanded state and arrow rotation from the saved preferences.
    public void restoreSectionStates() {
        // Must run after flow1..flow9 and the img views have been looked up, because it touches
        // each of them.
        // Empty prefix, so the keys written are just "1".."10". They equal the literal keys read.
        // A non-empty prefix would make reads and writes use different keys.
        String glb = "";
        // An absent key reads as true, so on first launch section 1 opens with its arrow at 90
        // degrees. A stored false instead leaves flow1 GONE and img1 at 0 degrees.
        if (prefs.getBoolean("1", true)) {
            flow1.setVisibility(View.VISIBLE);
            // Giving the animator explicit start and end values sets the angle whatever rotation
            // the view currently has. A duration of 0 makes it jump straight to the end value with
            // no visible motion.
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img1, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            // Writing back the value just read stores key "1" explicitly either way. The toggle
            // listener reads it with the same default of true, so restore and toggle agree on a
            // section's state.
            prefs.edit().putBoolean(glb + "1", true).apply();
        } else {
            flow1.setVisibility(View.GONE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img1, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "1", false).apply();
        }
        // Sections 2 to 9 repeat the pattern with their own key, flow and arrow index. A
        // mismatched index in any block would show one section while recording another's state.
        if (prefs.getBoolean("2", true)) {
            flow2.setVisibility(View.VISIBLE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img2, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "2", true).apply();
        } else {
            flow2.setVisibility(View.GONE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img2, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "2", false).apply();
        }
        if (prefs.getBoolean("3", true)) {
            flow3.setVisibility(View.VISIBLE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img3, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "3", true).apply();
        } else {
            flow3.setVisibility(View.GONE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img3, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "3", false).apply();
        }
        // Key "4" drives flow4 even though no chips are bound to flow4 in this class. Hiding it
        // therefore only changes layout, not which tools are reachable here.
        if (prefs.getBoolean("4", true)) {
            flow4.setVisibility(View.VISIBLE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img4, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "4", true).apply();
        } else {
            flow4.setVisibility(View.GONE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img4, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "4", false).apply();
        }
        if (prefs.getBoolean("5", true)) {
            flow5.setVisibility(View.VISIBLE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img5, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "5", true).apply();
        } else {
            flow5.setVisibility(View.GONE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img5, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "5", false).apply();
        }
        if (prefs.getBoolean("6", true)) {
            flow6.setVisibility(View.VISIBLE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img6, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "6", true).apply();
        } else {
            flow6.setVisibility(View.GONE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img6, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "6", false).apply();
        }
        if (prefs.getBoolean("7", true)) {
            flow7.setVisibility(View.VISIBLE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img7, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "7", true).apply();
        } else {
            flow7.setVisibility(View.GONE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img7, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "7", false).apply();
        }
        if (prefs.getBoolean("8", true)) {
            flow8.setVisibility(View.VISIBLE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img8, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "8", true).apply();
        } else {
            flow8.setVisibility(View.GONE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img8, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "8", false).apply();
        }
        if (prefs.getBoolean("9", true)) {
            flow9.setVisibility(View.VISIBLE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img9, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "9", true).apply();
        } else {
            flow9.setVisibility(View.GONE);
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img9, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "9", false).apply();
        }
        // Key "10" only sets img10's angle, and none of card1 to card9 flips it. Within this class
        // its arrow therefore keeps the stored state, 90 degrees by default.
        if (prefs.getBoolean("10", true)) {
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img10, "rotation", 0f, 90f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "10", true).apply();
        } else {
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img10, "rotation", 90f, 0f);
            rotateAnimator.setDuration(0);
            rotateAnimator.start();
            prefs.edit().putBoolean(glb + "10", false).apply();
        }
    }


    /**
     * Gives each of card1 to card9 a click handler that flips its section. The saved flag, not the
     * flow's current visibility, decides the direction, and the new flag is saved in the same
     * handler. The card fields, root and prefs must all be assigned before this runs.
     */
    public void bindToggleListeners() {
        card1.setOnClickListener(view -> {
            String glb = "";
            // Uses the same default of true as restoreSectionStates. Example: on a fresh install,
            // tapping card1 finds key "1" absent and reads true. flow1 then goes GONE, img1 turns
            // from 90 to 0 over 400 ms, and key "1" becomes false.
            if (prefs.getBoolean("1", true)) {
                // The transition must begin before the visibility change so it can capture the
                // layout both before and after. Called afterwards, the section would snap shut
                // instead of animating.
                beginDelayedTransition(root, new AutoTransition());
                flow1.setVisibility(View.GONE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img1, "rotation", 90f, 0f);
                // The 400 ms arrow rotation plays while the AutoTransition animates the
                // surrounding layout.
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background. A quick second tap therefore already reads false and expands the
                // section again.
                prefs.edit().putBoolean(glb + "1", false).apply();
            } else {
                beginDelayedTransition(root, new AutoTransition());
                flow1.setVisibility(View.VISIBLE);
                // Expanding mirrors collapsing: the flow is shown, the arrow turns from 0 to 90,
                // and the flag is saved as true.
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img1, "rotation", 0f, 90f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "1", true).apply();
            }
        });
        // Cards 2 to 9 repeat this handler with matching key, flow and arrow indices. Each closure
        // reads prefs at tap time, so it sees changes saved by restoreSectionStates or by earlier
        // taps.
        card2.setOnClickListener(view -> {
            String glb = "";
            if (prefs.getBoolean("2", true)) {
                beginDelayedTransition(root, new AutoTransition());
                flow2.setVisibility(View.GONE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img2, "rotation", 90f, 0f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "2", false).apply();
            } else {
                beginDelayedTransition(root, new AutoTransition());
                flow2.setVisibility(View.VISIBLE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img2, "rotation", 0f, 90f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "2", true).apply();
            }
        });
        card3.setOnClickListener(view -> {
            String glb = "";
            if (prefs.getBoolean("3", true)) {
                beginDelayedTransition(root, new AutoTransition());
                flow3.setVisibility(View.GONE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img3, "rotation", 90f, 0f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "3", false).apply();
            } else {
                beginDelayedTransition(root, new AutoTransition());
                flow3.setVisibility(View.VISIBLE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img3, "rotation", 0f, 90f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "3", true).apply();
            }
        });
        card4.setOnClickListener(view -> {
            String glb = "";
            if (prefs.getBoolean("4", true)) {
                beginDelayedTransition(root, new AutoTransition());
                flow4.setVisibility(View.GONE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img4, "rotation", 90f, 0f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "4", false).apply();
            } else {
                beginDelayedTransition(root, new AutoTransition());
                flow4.setVisibility(View.VISIBLE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img4, "rotation", 0f, 90f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "4", true).apply();
            }
        });
        card5.setOnClickListener(view -> {
            String glb = "";
            if (prefs.getBoolean("5", true)) {
                beginDelayedTransition(root, new AutoTransition());
                flow5.setVisibility(View.GONE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img5, "rotation", 90f, 0f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "5", false).apply();
            } else {
                beginDelayedTransition(root, new AutoTransition());
                flow5.setVisibility(View.VISIBLE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img5, "rotation", 0f, 90f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "5", true).apply();
            }
        });
        card6.setOnClickListener(view -> {
            String glb = "";
            if (prefs.getBoolean("6", true)) {
                beginDelayedTransition(root, new AutoTransition());
                flow6.setVisibility(View.GONE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img6, "rotation", 90f, 0f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "6", false).apply();
            } else {
                beginDelayedTransition(root, new AutoTransition());
                flow6.setVisibility(View.VISIBLE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img6, "rotation", 0f, 90f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "6", true).apply();
            }
        });
        card7.setOnClickListener(view -> {
            String glb = "";
            if (prefs.getBoolean("7", true)) {
                beginDelayedTransition(root, new AutoTransition());
                flow7.setVisibility(View.GONE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img7, "rotation", 90f, 0f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "7", false).apply();
            } else {
                beginDelayedTransition(root, new AutoTransition());
                flow7.setVisibility(View.VISIBLE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img7, "rotation", 0f, 90f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "7", true).apply();
            }
        });
        card8.setOnClickListener(view -> {
            String glb = "";
            if (prefs.getBoolean("8", true)) {
                beginDelayedTransition(root, new AutoTransition());
                flow8.setVisibility(View.GONE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img8, "rotation", 90f, 0f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "8", false).apply();
            } else {
                beginDelayedTransition(root, new AutoTransition());
                flow8.setVisibility(View.VISIBLE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img8, "rotation", 0f, 90f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "8", true).apply();
            }
        });
        card9.setOnClickListener(view -> {
            String glb = "";
            if (prefs.getBoolean("9", true)) {
                beginDelayedTransition(root, new AutoTransition());
                flow9.setVisibility(View.GONE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img9, "rotation", 90f, 0f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "9", false).apply();
            } else {
                beginDelayedTransition(root, new AutoTransition());
                flow9.setVisibility(View.VISIBLE);
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(img9, "rotation", 0f, 90f);
                rotateAnimator.setDuration(400);
                rotateAnimator.start();
                prefs.edit().putBoolean(glb + "9", true).apply();
            }
        });
    }

    /**
     * Inflates without attaching to container, because a fragment returns its view rather than
     * adding it. It then finds views, binds chips, restores section states and wires listeners in
     * that order, and each step depends on fields assigned before it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local root is the whole inflated layout and is what gets returned. The field root
        // is the inner R.id.root view found inside it.
        View root = inflater.inflate(R.layout.fragment_home_tools, container, false);
        this.root = root.findViewById(R.id.root);
        SmartRefreshLayout layout1 = root.findViewById(R.id.layout1);
        this.layout2 = root.findViewById(R.id.layout2);
        // prefs must be set here, before restoreSectionStates and the card click handlers read it.
        prefs = requireContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
        requireContext().getSharedPreferences("ym", Context.MODE_PRIVATE);
        requireActivity().getPackageName();

        layout2.setVisibility(View.VISIBLE);
        // The flows must be found before the bind calls below, which call setAdapter on them, and
        // before restoreSectionStates changes their visibility.
        flow1 = root.findViewById(R.id.flow1);
        flow2 = root.findViewById(R.id.flow2);
        flow3 = root.findViewById(R.id.flow3);
        flow4 = root.findViewById(R.id.flow4);
        flow5 = root.findViewById(R.id.flow5);
        flow6 = root.findViewById(R.id.flow6);
        flow7 = root.findViewById(R.id.flow7);
        flow8 = root.findViewById(R.id.flow8);
        flow9 = root.findViewById(R.id.flow9);
        bindDailyChips();
        bindSensorChips();
        bindImageChips();
        bindExtractChips();
        img1 = root.findViewById(R.id.img1);
        img2 = root.findViewById(R.id.img2);
        img3 = root.findViewById(R.id.img3);
        img4 = root.findViewById(R.id.img4);
        img5 = root.findViewById(R.id.img5);
        img6 = root.findViewById(R.id.img6);
        img7 = root.findViewById(R.id.img7);
        img8 = root.findViewById(R.id.img8);
        img9 = root.findViewById(R.id.img9);
        img10 = root.findViewById(R.id.img10);
        // Needs img1..img10 assigned just above.
        restoreSectionStates();
        // The header cards must be assigned before bindToggleListeners attaches a click handler to
        // each one.
        card1 = root.findViewById(R.id.card1);
        card2 = root.findViewById(R.id.card2);
        card3 = root.findViewById(R.id.card3);
        card4 = root.findViewById(R.id.card4);
        card5 = root.findViewById(R.id.card5);
        card6 = root.findViewById(R.id.card6);
        card7 = root.findViewById(R.id.card7);
        card8 = root.findViewById(R.id.card8);
        card9 = root.findViewById(R.id.card9);
        tools1 = root.findViewById(R.id.tools1);
        CardView tools2 = root.findViewById(R.id.tools2);
        CardView tools3 = root.findViewById(R.id.tools3);
        tools4 = root.findViewById(R.id.tools4);
        CardView tools5 = root.findViewById(R.id.tools5);
        tools6 = root.findViewById(R.id.tools6);
        CardView tools7 = root.findViewById(R.id.tools7);
        tools8 = root.findViewById(R.id.tools8);
        CardView tools9 = root.findViewById(R.id.tools9);
        CardView tools10 = root.findViewById(R.id.tools10);
        bindToggleListeners();
        ImageView imageView = root.findViewById(R.id.words_banner);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes requireActivity() and the value 5 to the companion start method.
                // requireActivity() throws IllegalStateException if the fragment is no longer
                // attached when the banner is tapped.
                NewCameraMagnifygActivity.Companion.start(requireActivity(), 5);
            }
        });
        // Each category card opens ToolsActivity with extra "标题" holding the category title and
        // "功能" holding a comma-separated tool list. Each list string equals the one used by a chip
        // section; for example, tools8 carries the same labels as flow2.
        tools1.setOnClickListener(view -> {
            Intent intent = new Intent();
            // requireContext() is resolved at tap time, so the Intent targets whatever context the
            // fragment is attached to when clicked.
            intent.setClass(requireContext(), ToolsActivity.class);
            intent.putExtra("标题", "日常工具");
            intent.putExtra("功能", "指南针,水平仪,简易画板");
            requireContext().startActivity(intent);
        });
        tools4.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(requireContext(), ToolsActivity.class);
            intent.putExtra("标题", "图片工具");
            intent.putExtra("功能", "二维码生成,图片水印,图片取色,图片压缩");
            requireContext().startActivity(intent);
        });
        tools6.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(requireContext(), ToolsActivity.class);
            intent.putExtra("标题", "提取工具");
            intent.putExtra("功能", "图片取直链,视频提取音频");
            requireContext().startActivity(intent);
        });
        tools8.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(requireContext(), ToolsActivity.class);
            intent.putExtra("标题", "系统工具");
            intent.putExtra("功能", "振动器,系统界面调节工具");
            requireContext().startActivity(intent);
        });
        // Returns the full inflated layout, not the inner view held in the root field.
        return root;
    }
}
