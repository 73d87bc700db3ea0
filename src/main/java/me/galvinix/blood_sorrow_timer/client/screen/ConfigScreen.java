/*
 * Builds a tabbed settings screen that edits one shared TimerConfig in place and saves it after
 * every change. The build method reads two state fields, currentTab and currentPage, and hands off
 * to one builder for each tab and page pair. Every tab, sub-page and Back button works by changing
 * those fields and calling the build method again, so the whole layout is regenerated from them.
 * Each control writes straight into a config field and calls config.save(), so edits are never
 * staged or cancelled. Rendering draws a fill, the inherited content, a title and a subtitle
 * derived from the same two fields, and closing saves once more before returning to the parent
 * screen.
 */
package me.galvinix.blood_sorrow_timer.client.screen;

import me.galvinix.blood_sorrow_timer.client.config.TimerConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

@Environment(EnvType.CLIENT)
public class ConfigScreen extends class_437 {
    /**
     * Screen handed to method_1507 when method_25419 runs, so closing this screen goes back to
     * whatever opened it.
     */
    private final class_437 parent;
    /**
     * The single config object that every control mutates and that is also passed to
     * DragPositionScreen, so changes made on either screen land on the same instance.
     */
    private final TimerConfig config;
    /**
     * Together with currentPage, selects which builder method_25426 runs; these initial values
     * make the screen open on the Blood Sorrow main page.
     */
    private TimerTab currentTab = TimerTab.BLOOD_SORROW;
    /**
     * Reset to MAIN by every tab button, so switching tabs never carries a sub-page across; only
     * the main-page navigation buttons set TEXT, BAR or ALARM.
     */
    private SettingsPage currentPage = SettingsPage.MAIN;

    @Environment(EnvType.CLIENT)
    private enum TimerTab {
        BLOOD_SORROW("Blood Sorrow"),
        ELDRITCH_CALL("Eldritch Call"),
        GENERAL("General");

        public final String displayName;

        TimerTab(String displayName) {
            this.displayName = displayName;
        }
    }

    @Environment(EnvType.CLIENT)
    private enum SettingsPage {
        MAIN,
        TEXT,
        BAR,
        ALARM
    }

    /**
     * prefixField, barColorField and barBgColorField are assigned by both the Blood Sorrow and the
     * Eldritch Call builders, so each one holds the widget from whichever page was built most
     * recently.
     */
    private class_342 colorField;
    private class_342 startupColorField;
    private class_342 timerColorField;
    private class_342 prefixField;
    private class_342 alarmTextField;
    private class_342 alarmTextColorField;
    private class_342 barColorField;
    private class_342 barStartupColorField;
    private class_342 barBgColorField;

    /**
     * Stores both references as given; the title text is fixed and is drawn at the top by
     * method_25394.
     */
    public ConfigScreen(class_437 parent, TimerConfig config) {
        super(class_2561.method_43470("Timer Config"));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void method_25426() {
        method_37067();
        // This method is re-entered from the tab and page button lambdas, so everything below runs
        // again on each navigation and positions are recomputed from half of field_22789 each
        // time.
        int centerX = this.field_22789 / 2;
        // The tab row sits at y 60, below the title (y 20) and subtitle (y 40) drawn in
        // method_25394; page content starts 30 lower, at y 90.
        int startY = 60;

        // Three 95-wide tabs at offsets -155, -48 and +60 from centerX occupy -155..-60, -48..47
        // and 60..155, leaving gaps of 12 and 13. With centerX 200 they start at x 45, 152 and
        // 260.
        class_4185 bsTab = class_4185.method_46430(class_2561.method_43470(TimerTab.BLOOD_SORROW.displayName), button -> {
            currentTab = TimerTab.BLOOD_SORROW;
            currentPage = SettingsPage.MAIN;
            method_25426();
        }).method_46434(centerX - 155, startY, 95, 20).method_46431();
        // The flag is false only for the button of the tab already shown, and true for the other
        // two.
        bsTab.field_22763 = currentTab != TimerTab.BLOOD_SORROW;
        method_37063(bsTab);

        class_4185 ecTab = class_4185.method_46430(class_2561.method_43470(TimerTab.ELDRITCH_CALL.displayName), button -> {
            currentTab = TimerTab.ELDRITCH_CALL;
            currentPage = SettingsPage.MAIN;
            method_25426();
        }).method_46434(centerX - 48, startY, 95, 20).method_46431();
        ecTab.field_22763 = currentTab != TimerTab.ELDRITCH_CALL;
        method_37063(ecTab);

        class_4185 genTab = class_4185.method_46430(class_2561.method_43470(TimerTab.GENERAL.displayName), button -> {
            currentTab = TimerTab.GENERAL;
            currentPage = SettingsPage.MAIN;
            method_25426();
        }).method_46434(centerX + 60, startY, 95, 20).method_46431();
        genTab.field_22763 = currentTab != TimerTab.GENERAL;
        method_37063(genTab);

        startY += 30;

        // The switch covers all three TimerTab constants, so some builder always runs for the
        // current tab.
        switch (currentTab) {
            case BLOOD_SORROW -> initBloodSorrowTab(centerX, startY);
            case ELDRITCH_CALL -> initEldritchCallTab(centerX, startY);
            case GENERAL -> initGeneralTab(centerX, startY);
        }
    }

    private void initBloodSorrowTab(int centerX, int startY) {
        // Chooses the Blood Sorrow page from currentPage; ALARM reaches the default branch and
        // shows the main page.
        switch (currentPage) {
            case MAIN -> initBloodSorrowMain(centerX, startY);
            case TEXT -> initBloodSorrowTextSettings(centerX, startY);
            case BAR -> initBloodSorrowBarSettings(centerX, startY);
            default -> initBloodSorrowMain(centerX, startY);
        }
    }

    /**
     * Rows step down 30 px from startY: toggles at 0 and 30, tier at 60, drag at 90, the two
     * sub-page buttons at 120 and Done at 150.
     */
    private void initBloodSorrowMain(int centerX, int startY) {
        method_37063(class_5676.method_32607(class_2561.method_43470("On"), class_2561.method_43470("Off"), config.bloodSorrowEnabled)
                .method_32617(centerX - 150, startY, 300, 20, class_2561.method_43470("Timer Enabled: "), (button, value) -> {
                    config.bloodSorrowEnabled = value;
                    config.save();
                }));

        method_37063(class_5676.method_32607(class_2561.method_43470("On"), class_2561.method_43470("Off"), config.bloodSorrowUsingResonance)
                .method_32617(centerX - 150, startY + 30, 300, 20, class_2561.method_43470("Using Resonance: "), (button, value) -> {
                    config.bloodSorrowUsingResonance = value;
                    config.save();
                }));

        // Cycles through every AspectTier constant, labels each one with its displayName, starts
        // at config.aspectTier and writes the chosen value back.
        method_37063(class_5676
                .<TimerConfig.AspectTier>method_32606(tier -> class_2561.method_43470(tier.displayName), config.aspectTier)
                .method_32624(TimerConfig.AspectTier.values())
                .method_32617(centerX - 150, startY + 60, 300, 20, class_2561.method_43470("Aspect Tier: "), (button, value) -> {
                    config.aspectTier = value;
                    config.save();
                }));

        // Opens DragPositionScreen with this screen and the shared config; when field_22787 is
        // null the click does nothing.
        method_37063(class_4185.method_46430(class_2561.method_43470("Drag Timer Position"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new DragPositionScreen(this, config));
            }
        }).method_46434(centerX - 150, startY + 90, 300, 20).method_46431());

        // Two 145-wide columns at -150 and +5 from centerX span -150..-5 and 5..150, leaving a 10
        // px gap and matching the 300-wide rows above.
        int col1X = centerX - 150;
        int col2X = centerX + 5;
        int colWidth = 145;

        // Only currentPage changes, so the rebuild stays on the Blood Sorrow tab and the subtitle
        // becomes "Blood Sorrow - Text Settings".
        method_37063(class_4185.method_46430(class_2561.method_43470("Text Settings"), button -> {
            currentPage = SettingsPage.TEXT;
            method_25426();
        }).method_46434(col1X, startY + 120, colWidth, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Bar Settings"), button -> {
            currentPage = SettingsPage.BAR;
            method_25426();
        }).method_46434(col2X, startY + 120, colWidth, 20).method_46431());

        // method_25419 saves the config and switches back to parent.
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            method_25419();
        }).method_46434(centerX - 100, startY + 150, 200, 20).method_46431());
    }

    private void initBloodSorrowTextSettings(int centerX, int startY) {
        // The starting position (scale - 0.5) / 1.5 maps scale 0.5 to 0 and 2.0 to 1; a stored
        // 1.25 starts at 0.5.
        method_37063(new class_357(centerX - 150, startY, 300, 20, 
                class_2561.method_43470("Text Scale: " + String.format("%.2fx", config.bloodSorrowTextScale)), (config.bloodSorrowTextScale - 0.5) / 1.5) {
            @Override
            protected void method_25346() {
                // Builds the caption from the config field, not from field_22753, so it shows the
                // stored scale formatted to two decimals, for example "Text Scale: 1.25x".
                method_25355(class_2561.method_43470("Text Scale: " + String.format("%.2fx", config.bloodSorrowTextScale)));
            }

            @Override
            protected void method_25344() {
                // Inverse of the starting-position formula: 0.5 gives 0.5 + 0.75 = 1.25, so a
                // saved value reopens at the same place.
                config.bloodSorrowTextScale = 0.5F + (float) (this.field_22753 * 1.5);
                config.save();
            }
        });

        // A caption made as a button with an empty action; its field_22763 is set false right
        // after, in the same way as every other label on these pages.
        class_4185 prefixLabel = class_4185.method_46430(class_2561.method_43470("Text Prefix:"), button -> {}).method_46434(centerX - 150, startY + 30, 100, 20).method_46431();
        prefixLabel.field_22763 = false;
        method_37063(prefixLabel);
        prefixField = new class_342(this.field_22793, centerX - 45, startY + 30, 195, 20, class_2561.method_43470(""));
        // The text passed in is stored as typed, with no character filter, including an empty
        // string.
        prefixField.method_1880(20);
        prefixField.method_1852(config.bloodSorrowPrefix);
        prefixField.method_1863(text -> {
            config.bloodSorrowPrefix = text;
            config.save();
        });
        method_37063(prefixField);

        // The longer captions use 140-wide labels, so the text field starts at centerX - 5 and its
        // 155 width reaches centerX + 150.
        class_4185 colorLabel = class_4185.method_46430(class_2561.method_43470("Startup Color (Hex):"), button -> {}).method_46434(centerX - 150, startY + 60, 140, 20).method_46431();
        colorLabel.field_22763 = false;
        method_37063(colorLabel);
        startupColorField = new class_342(this.field_22793, centerX - 5, startY + 60, 155, 20, class_2561.method_43470(""));
        // 6 matches the upper bound of the hex pattern checked in the callback.
        startupColorField.method_1880(6);
        startupColorField.method_1852(config.bloodSorrowStartupColor);
        startupColorField.method_1863(text -> {
            // matches() checks the whole string, so only up to six hex digits pass; the empty
            // string also passes and is saved as "". Text that fails stays in the box, but the
            // config keeps its last accepted value.
            if (text.matches("[0-9A-Fa-f]{0,6}")) {
                // Uppercased before storing, so typing "a1b2c3" saves "A1B2C3".
                config.bloodSorrowStartupColor = text.toUpperCase();
                config.save();
            }
        });
        method_37063(startupColorField);

        class_4185 timerColorLabel = class_4185.method_46430(class_2561.method_43470("Timer Color (Hex):"), button -> {}).method_46434(centerX - 150, startY + 90, 140, 20).method_46431();
        timerColorLabel.field_22763 = false;
        method_37063(timerColorLabel);
        timerColorField = new class_342(this.field_22793, centerX - 5, startY + 90, 155, 20, class_2561.method_43470(""));
        timerColorField.method_1880(6);
        timerColorField.method_1852(config.bloodSorrowTimerColor);
        timerColorField.method_1863(text -> {
            if (text.matches("[0-9A-Fa-f]{0,6}")) {
                config.bloodSorrowTimerColor = text.toUpperCase();
                config.save();
            }
        });
        method_37063(timerColorField);

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> {
            currentPage = SettingsPage.MAIN;
            method_25426();
        }).method_46434(centerX - 100, startY + 120, 200, 20).method_46431());
    }

    /**
     * Rows after the first step by 25 (offsets 0, 30, 55, 80, 110, 135, 160, 185) so that eight
     * rows fit; Back sits at startY + 185.
     */
    private void initBloodSorrowBarSettings(int centerX, int startY) {
        method_37063(class_5676.method_32607(class_2561.method_43470("On"), class_2561.method_43470("Off"), config.bloodSorrowBarEnabled)
                .method_32617(centerX - 150, startY, 300, 20, class_2561.method_43470("Bar Enabled: "), (button, value) -> {
                    config.bloodSorrowBarEnabled = value;
                    config.save();
                }));

        // Starting position (width - 20) / 280 maps 20 px to 0 and 300 px to 1; a width of 160
        // starts at 0.5.
        method_37063(new class_357(centerX - 150, startY + 30, 300, 20, 
                class_2561.method_43470("Bar Width: " + config.bloodSorrowBarWidth + "px"), (config.bloodSorrowBarWidth - 20.0) / 280.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Bar Width: " + config.bloodSorrowBarWidth + "px"));
            }

            @Override
            protected void method_25344() {
                // The int cast truncates, so 0.5 gives 20 + 140 = 160 while 0.999 gives 20 + 279 =
                // 299; only a position of exactly 1 yields 300.
                config.bloodSorrowBarWidth = 20 + (int)(this.field_22753 * 280.0);
                config.save();
            }
        });

        method_37063(new class_357(centerX - 150, startY + 55, 300, 20, 
                class_2561.method_43470("Bar Height: " + config.bloodSorrowBarHeight + "px"), (config.bloodSorrowBarHeight - 2.0) / 18.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Bar Height: " + config.bloodSorrowBarHeight + "px"));
            }

            @Override
            protected void method_25344() {
                // Truncating inverse: 0.5 gives 2 + 9 = 11, and the result stays within 2..20 for
                // positions 0..1.
                config.bloodSorrowBarHeight = 2 + (int)(this.field_22753 * 18.0);
                config.save();
            }
        });

        // Unlike the On/Off toggles, this one uses arrow captions and stores the chosen boolean in
        // bloodSorrowBarRightToLeft.
        method_37063(class_5676.method_32607(
                class_2561.method_43470("Right\u2192Left"),
                class_2561.method_43470("Left\u2192Right"),
                config.bloodSorrowBarRightToLeft
        ).method_32617(centerX - 150, startY + 80, 300, 20, class_2561.method_43470("Direction: "), (button, value) -> {
            config.bloodSorrowBarRightToLeft = value;
            config.save();
        }));

        class_4185 barColorLabel = class_4185.method_46430(class_2561.method_43470("Bar Color (Hex):"), b -> {}).method_46434(centerX - 150, startY + 110, 140, 20).method_46431();
        barColorLabel.field_22763 = false;
        method_37063(barColorLabel);
        // Bar colour fields are 100 wide rather than 155, unlike those on the text pages.
        barColorField = new class_342(this.field_22793, centerX - 5, startY + 110, 100, 20, class_2561.method_43470(""));
        barColorField.method_1880(6);
        barColorField.method_1852(config.bloodSorrowBarColor);
        barColorField.method_1863(text -> {
            if (text.matches("[0-9A-Fa-f]{0,6}")) {
                config.bloodSorrowBarColor = text.toUpperCase();
                config.save();
            }
        });
        method_37063(barColorField);

        class_4185 barStartupColorLabel = class_4185.method_46430(class_2561.method_43470("Startup Color (Hex):"), b -> {}).method_46434(centerX - 150, startY + 135, 140, 20).method_46431();
        barStartupColorLabel.field_22763 = false;
        method_37063(barStartupColorLabel);
        barStartupColorField = new class_342(this.field_22793, centerX - 5, startY + 135, 100, 20, class_2561.method_43470(""));
        barStartupColorField.method_1880(6);
        barStartupColorField.method_1852(config.bloodSorrowBarStartupColor);
        barStartupColorField.method_1863(text -> {
            if (text.matches("[0-9A-Fa-f]{0,6}")) {
                config.bloodSorrowBarStartupColor = text.toUpperCase();
                config.save();
            }
        });
        method_37063(barStartupColorField);

        class_4185 barBgColorLabel = class_4185.method_46430(class_2561.method_43470("BG Color (Hex):"), b -> {}).method_46434(centerX - 150, startY + 160, 140, 20).method_46431();
        barBgColorLabel.field_22763 = false;
        method_37063(barBgColorLabel);
        barBgColorField = new class_342(this.field_22793, centerX - 5, startY + 160, 100, 20, class_2561.method_43470(""));
        barBgColorField.method_1880(6);
        barBgColorField.method_1852(config.bloodSorrowBarBgColor);
        barBgColorField.method_1863(text -> {
            if (text.matches("[0-9A-Fa-f]{0,6}")) {
                config.bloodSorrowBarBgColor = text.toUpperCase();
                config.save();
            }
        });
        method_37063(barBgColorField);

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> {
            currentPage = SettingsPage.MAIN;
            method_25426();
        }).method_46434(centerX - 100, startY + 185, 200, 20).method_46431());
    }

    /**
     * Same dispatch as the Blood Sorrow tab plus an ALARM branch, which is the only path into
     * initAlarmSettings.
     */
    private void initEldritchCallTab(int centerX, int startY) {
        switch (currentPage) {
            case MAIN -> initEldritchCallMain(centerX, startY);
            case TEXT -> initEldritchCallTextSettings(centerX, startY);
            case BAR -> initEldritchCallBarSettings(centerX, startY);
            case ALARM -> initAlarmSettings(centerX, startY);
            default -> initEldritchCallMain(centerX, startY);
        }
    }

    /**
     * This main page has no resonance or tier rows, so the drag button moves up to startY + 30,
     * the sub-page row to 60 and Done to 90.
     */
    private void initEldritchCallMain(int centerX, int startY) {
        method_37063(class_5676.method_32607(class_2561.method_43470("On"), class_2561.method_43470("Off"), config.eldritchCallEnabled)
                .method_32617(centerX - 150, startY, 300, 20, class_2561.method_43470("Timer Enabled: "), (button, value) -> {
                    config.eldritchCallEnabled = value;
                    config.save();
                }));

        method_37063(class_4185.method_46430(class_2561.method_43470("Drag Timer Position"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new DragPositionScreen(this, config));
            }
        }).method_46434(centerX - 150, startY + 30, 300, 20).method_46431());

        // Three 95-wide columns at -150, -48 and +55 span -150..-55, -48..47 and 55..150, leaving
        // gaps of 7 and 8.
        int col1X = centerX - 150;
        int col2X = centerX - 48;
        int col3X = centerX + 55;
        int colWidth = 95;

        method_37063(class_4185.method_46430(class_2561.method_43470("Text Settings"), button -> {
            currentPage = SettingsPage.TEXT;
            method_25426();
        }).method_46434(col1X, startY + 60, colWidth, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Bar Settings"), button -> {
            currentPage = SettingsPage.BAR;
            method_25426();
        }).method_46434(col2X, startY + 60, colWidth, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Alarm Settings"), button -> {
            currentPage = SettingsPage.ALARM;
            method_25426();
        }).method_46434(col3X, startY + 60, colWidth, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            method_25419();
        }).method_46434(centerX - 100, startY + 90, 200, 20).method_46431());
    }

    private void initEldritchCallTextSettings(int centerX, int startY) {
        method_37063(new class_357(centerX - 150, startY, 300, 20, 
                class_2561.method_43470("Text Scale: " + String.format("%.2fx", config.eldritchCallTextScale)), (config.eldritchCallTextScale - 0.5) / 1.5) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Text Scale: " + String.format("%.2fx", config.eldritchCallTextScale)));
            }

            @Override
            protected void method_25344() {
                config.eldritchCallTextScale = 0.5F + (float) (this.field_22753 * 1.5);
                config.save();
            }
        });

        class_4185 ecPrefixLabel = class_4185.method_46430(class_2561.method_43470("Text Prefix:"), button -> {}).method_46434(centerX - 150, startY + 30, 100, 20).method_46431();
        ecPrefixLabel.field_22763 = false;
        method_37063(ecPrefixLabel);
        // Overwrites the same prefixField that the Blood Sorrow text page assigns, but this one is
        // bound to eldritchCallPrefix.
        prefixField = new class_342(this.field_22793, centerX - 45, startY + 30, 195, 20, class_2561.method_43470(""));
        prefixField.method_1880(20);
        prefixField.method_1852(config.eldritchCallPrefix);
        prefixField.method_1863(text -> {
            config.eldritchCallPrefix = text;
            config.save();
        });
        method_37063(prefixField);

        class_4185 colorLabel = class_4185.method_46430(class_2561.method_43470("Timer Color (Hex):"), button -> {}).method_46434(centerX - 150, startY + 60, 140, 20).method_46431();
        colorLabel.field_22763 = false;
        method_37063(colorLabel);

        // colorField is assigned only here and holds the single timer colour for this timer.
        colorField = new class_342(this.field_22793, centerX - 5, startY + 60, 155, 20, class_2561.method_43470(""));
        colorField.method_1880(6);
        colorField.method_1852(config.eldritchCallColor);
        // Same hex rule as the other colour fields: up to six hex digits or empty, saved in upper
        // case; other text is not saved.
        colorField.method_1863(text -> {
            if (text.matches("[0-9A-Fa-f]{0,6}")) {
                config.eldritchCallColor = text.toUpperCase();
                config.save();
            }
        });
        method_37063(colorField);

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> {
            currentPage = SettingsPage.MAIN;
            method_25426();
        }).method_46434(centerX - 100, startY + 90, 200, 20).method_46431());
    }

    /**
     * This bar page has no startup colour row, so the background row moves up to startY + 135 and
     * Back to 160.
     */
    private void initEldritchCallBarSettings(int centerX, int startY) {
        method_37063(class_5676.method_32607(class_2561.method_43470("On"), class_2561.method_43470("Off"), config.eldritchCallBarEnabled)
                .method_32617(centerX - 150, startY, 300, 20, class_2561.method_43470("Bar Enabled: "), (button, value) -> {
                    config.eldritchCallBarEnabled = value;
                    config.save();
                }));

        method_37063(new class_357(centerX - 150, startY + 30, 300, 20, 
                class_2561.method_43470("Bar Width: " + config.eldritchCallBarWidth + "px"), (config.eldritchCallBarWidth - 20.0) / 280.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Bar Width: " + config.eldritchCallBarWidth + "px"));
            }

            @Override
            protected void method_25344() {
                config.eldritchCallBarWidth = 20 + (int)(this.field_22753 * 280.0);
                config.save();
            }
        });

        method_37063(new class_357(centerX - 150, startY + 55, 300, 20, 
                class_2561.method_43470("Bar Height: " + config.eldritchCallBarHeight + "px"), (config.eldritchCallBarHeight - 2.0) / 18.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Bar Height: " + config.eldritchCallBarHeight + "px"));
            }

            @Override
            protected void method_25344() {
                config.eldritchCallBarHeight = 2 + (int)(this.field_22753 * 18.0);
                config.save();
            }
        });

        method_37063(class_5676.method_32607(
                class_2561.method_43470("Right\u2192Left"),
                class_2561.method_43470("Left\u2192Right"),
                config.eldritchCallBarRightToLeft
        ).method_32617(centerX - 150, startY + 80, 300, 20, class_2561.method_43470("Direction: "), (button, value) -> {
            config.eldritchCallBarRightToLeft = value;
            config.save();
        }));

        class_4185 ecBarColorLabel = class_4185.method_46430(class_2561.method_43470("Bar Color (Hex):"), b -> {}).method_46434(centerX - 150, startY + 110, 140, 20).method_46431();
        ecBarColorLabel.field_22763 = false;
        method_37063(ecBarColorLabel);
        // Reassigns the shared barColorField, now bound to eldritchCallBarColor.
        barColorField = new class_342(this.field_22793, centerX - 5, startY + 110, 100, 20, class_2561.method_43470(""));
        barColorField.method_1880(6);
        barColorField.method_1852(config.eldritchCallBarColor);
        barColorField.method_1863(text -> {
            if (text.matches("[0-9A-Fa-f]{0,6}")) {
                config.eldritchCallBarColor = text.toUpperCase();
                config.save();
            }
        });
        method_37063(barColorField);

        class_4185 ecBarBgColorLabel = class_4185.method_46430(class_2561.method_43470("BG Color (Hex):"), b -> {}).method_46434(centerX - 150, startY + 135, 140, 20).method_46431();
        ecBarBgColorLabel.field_22763 = false;
        method_37063(ecBarBgColorLabel);
        // Reassigns the shared barBgColorField, now bound to eldritchCallBarBgColor.
        barBgColorField = new class_342(this.field_22793, centerX - 5, startY + 135, 100, 20, class_2561.method_43470(""));
        barBgColorField.method_1880(6);
        barBgColorField.method_1852(config.eldritchCallBarBgColor);
        barBgColorField.method_1863(text -> {
            if (text.matches("[0-9A-Fa-f]{0,6}")) {
                config.eldritchCallBarBgColor = text.toUpperCase();
                config.save();
            }
        });
        method_37063(barBgColorField);

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> {
            currentPage = SettingsPage.MAIN;
            method_25426();
        }).method_46434(centerX - 100, startY + 160, 200, 20).method_46431());
    }

    private void initAlarmSettings(int centerX, int startY) {
        method_37063(class_5676.method_32607(class_2561.method_43470("On"), class_2561.method_43470("Off"), config.eldritchCallAlarmEnabled)
                .method_32617(centerX - 150, startY, 300, 20, class_2561.method_43470("Alarm Enabled: "), (button, value) -> {
                    config.eldritchCallAlarmEnabled = value;
                    config.save();
                }));

        // Starting position (time - 1) / 14 maps 1 s to 0 and 15 s to 1; 8.0 s starts at 0.5 and
        // is shown as "8.0s".
        method_37063(new class_357(centerX - 150, startY + 25, 300, 20, 
                class_2561.method_43470("Alarm At: " + String.format("%.1fs", config.eldritchCallAlarmTime) + " remaining"), (config.eldritchCallAlarmTime - 1.0) / 14.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Alarm At: " + String.format("%.1fs", config.eldritchCallAlarmTime) + " remaining"));
            }

            @Override
            protected void method_25344() {
                // Inverse of the starting position, so 0.5 gives 1 + 7 = 8.0 and the stored time
                // stays within 1..15 for positions 0..1.
                config.eldritchCallAlarmTime = 1.0F + (float) (this.field_22753 * 14.0);
                config.save();
            }
        });

        // Two half-width controls share a row: x -150..-5 and 5..150 from centerX, with a 10 px
        // gap.
        int alarmHalfW = 145;
        // Volume has no offset: position is volume / 5, so 0 maps to 0, 5.0 to 1, and 2.5 starts
        // at 0.5.
        method_37063(new class_357(centerX - 150, startY + 50, alarmHalfW, 20, 
                class_2561.method_43470("Vol: " + String.format("%.1fx", config.eldritchCallAlarmVolume)), config.eldritchCallAlarmVolume / 5.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Vol: " + String.format("%.1fx", config.eldritchCallAlarmVolume)));
            }

            @Override
            protected void method_25344() {
                config.eldritchCallAlarmVolume = (float) (this.field_22753 * 5.0);
                config.save();
            }
        });

        // Cycles through every AlarmSound constant by displayName; the empty caption leaves only
        // the sound name on this half-width button beside the volume slider.
        method_37063(class_5676.<TimerConfig.AlarmSound>method_32606(s -> class_2561.method_43470(s.displayName), config.alarmSound)
                .method_32624(TimerConfig.AlarmSound.values())
                .method_32617(centerX + 5, startY + 50, alarmHalfW, 20, class_2561.method_43470(""), (button, value) -> {
                    config.alarmSound = value;
                    config.save();
                }));

        class_4185 alarmTextLabel = class_4185.method_46430(class_2561.method_43470("Text:"), button -> {}).method_46434(centerX - 150, startY + 75, 50, 20).method_46431();
        alarmTextLabel.field_22763 = false;
        method_37063(alarmTextLabel);
        alarmTextField = new class_342(this.field_22793, centerX - 95, startY + 75, 245, 20, class_2561.method_43470(""));
        // 30 is passed here; the callback stores whatever text is present, unfiltered, including
        // an empty string.
        alarmTextField.method_1880(30);
        alarmTextField.method_1852(config.eldritchCallAlarmText);
        alarmTextField.method_1863(text -> {
            config.eldritchCallAlarmText = text;
            config.save();
        });
        method_37063(alarmTextField);

        // Starting position (scale - 1) / 4 covers 1.0..5.0; a scale of 3.0 starts at 0.5 and is
        // saved back as 1 + 2 = 3.0.
        method_37063(new class_357(centerX - 150, startY + 100, alarmHalfW, 20, 
                class_2561.method_43470("Scale: " + String.format("%.1fx", config.eldritchCallAlarmTextScale)), (config.eldritchCallAlarmTextScale - 1.0) / 4.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Scale: " + String.format("%.1fx", config.eldritchCallAlarmTextScale)));
            }

            @Override
            protected void method_25344() {
                config.eldritchCallAlarmTextScale = 1.0F + (float) (this.field_22753 * 4.0);
                config.save();
            }
        });

        // Starting position (duration - 0.5) / 4.5 covers 0.5..5.0 s; 2.75 starts at 0.5 and 0.5 +
        // 2.25 gives 2.75 back.
        method_37063(new class_357(centerX + 5, startY + 100, alarmHalfW, 20, 
                class_2561.method_43470("Duration: " + String.format("%.1fs", config.eldritchCallAlarmTextDuration)), (config.eldritchCallAlarmTextDuration - 0.5) / 4.5) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Duration: " + String.format("%.1fs", config.eldritchCallAlarmTextDuration)));
            }

            @Override
            protected void method_25344() {
                config.eldritchCallAlarmTextDuration = 0.5F + (float) (this.field_22753 * 4.5);
                config.save();
            }
        });

        class_4185 alarmColorLabel = class_4185.method_46430(class_2561.method_43470("Text Color (Hex):"), b -> {}).method_46434(centerX - 150, startY + 125, 140, 20).method_46431();
        alarmColorLabel.field_22763 = false;
        method_37063(alarmColorLabel);
        alarmTextColorField = new class_342(this.field_22793, centerX - 5, startY + 125, 155, 20, class_2561.method_43470(""));
        alarmTextColorField.method_1880(6);
        alarmTextColorField.method_1852(config.eldritchCallAlarmTextColor);
        alarmTextColorField.method_1863(text -> {
            if (text.matches("[0-9A-Fa-f]{0,6}")) {
                config.eldritchCallAlarmTextColor = text.toUpperCase();
                config.save();
            }
        });
        method_37063(alarmTextColorField);

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> {
            currentPage = SettingsPage.MAIN;
            method_25426();
        }).method_46434(centerX - 100, startY + 150, 200, 20).method_46431());
    }

    /**
     * The General tab has a single page, so currentPage is not checked here.
     */
    private void initGeneralTab(int centerX, int startY) {
        // Starting position (delay - 50) / 950 covers 50..1000 ms; a delay of 525 starts at 0.5.
        method_37063(new class_357(centerX - 150, startY, 300, 20, 
                class_2561.method_43470("Cast Delay: " + config.castDelay + "ms"), (config.castDelay - 50.0) / 950.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("Cast Delay: " + config.castDelay + "ms"));
            }

            @Override
            protected void method_25344() {
                // Truncating inverse: 0.5 gives 50 + 475 = 525, while 0.0999 gives 50 + 94 = 144,
                // because 94.9 is cut to 94.
                config.castDelay = 50 + (int)(this.field_22753 * 950.0);
                config.save();
            }
        });

        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            method_25419();
        }).method_46434(centerX - 100, startY + 30, 200, 20).method_46431());
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // Fills from 0,0 out to field_22789 by field_22790 with one fixed colour, covering the
        // whole drawing area.
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawn before super.method_25394 so the fill lies underneath everything the superclass
        // draws.
        method_25420(guiGraphics, mouseX, mouseY, partialTick);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        // The title passed to the constructor, centred at half of field_22789 and y 20.
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
        // Derived from the same state that picked the builder, so the subtitle always names the
        // page being shown; MAIN uses the default branch.
        String subtitle = switch (currentPage) {
            case TEXT -> currentTab.displayName + " - Text Settings";
            case BAR -> currentTab.displayName + " - Bar Settings";
            // Leaves out the tab name, since ALARM is only reachable from the Eldritch Call tab.
            case ALARM -> "Alarm Settings";
            default -> currentTab.displayName + " Settings";
        };
        guiGraphics.method_27534(this.field_22793, class_2561.method_43470(subtitle), this.field_22789 / 2, 40, 0xFFAAAAAA);
        // Only the General main page gets this hint, drawn 40 px above the value of field_22790.
        if (currentTab == TimerTab.GENERAL && currentPage == SettingsPage.MAIN) {
            guiGraphics.method_27534(this.field_22793,
                    class_2561.method_43470("Tip: set to 3x your spell cast interval"),
                    this.field_22789 / 2, this.field_22790 - 40, 0xFFAAAAAA);
        }
    }

    @Override
    public void method_25419() {
        // Saves once more on every exit through this method, even though each control has already
        // saved.
        config.save();
        // When field_22787 is null nothing further happens, and parent is not shown.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
