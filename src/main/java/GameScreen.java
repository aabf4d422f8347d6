/*
 * A sumo jumping game screen that runs all of its game logic inside paint, so each unpaused paint
 * call draws one frame and also advances the counters of the current scene. Play moves through
 * scene values: the intro -1 with the crowd dance, aiming 0 where the stage needle and power bar
 * swing, the start animation 2, the climb 3, the descent 4 and the result 5, with 66 and 77 as
 * short bird and rocket hit scenes that return to 4. The draw helpers, the collision test and
 * keyPressed all share the fields for distance (horizontal scroll and score), playerY (vertical
 * scroll) and the target positions. resetGame clears one attempt and restartAttempt clears the
 * five-attempt record. After the fifth landing, FIRE hands the display back to the menu canvas.
 * Images must be loaded through showNotify before any scene is painted, because Graphics.drawImage
 * throws NullPointerException for a null image.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

final class GameScreen extends GameCanvas {

    /**
     * Value 0 serves both as a state, equal to STATE_NORMAL, and as scene 0, the aiming scene in
     * which the stage and the power gauge swing.
     */
    static final byte SCEN_IDLE = 0;
    /**
     * Used as scene value 2, the three-frame start animation that the launch code selects. paint
     * also compares state against it and, on a match, sends the scene back to the intro -1.
     */
    static final byte SCEN_STOP = 2;
    static final byte STATE_NORMAL = 0;
    /**
     * The owning MIDlet, which supplies the screen size, the font, the two sounds, soundState, the
     * display and the menu canvas this screen switches back to.
     */
    Sumo_M2 midlet;
    /**
     * Source of the hit-target rolls in rollHitTarget and drawJump.
     */
    Random random;
    /**
     * Incremented once per unpaused paint.
     */
    int frameCount;
    /**
     * Toggled by the pause key. While it is true, paint draws only the PAUSED banner and skips the
     * scene stepping, the collision test and the frame count.
     */
    boolean paused;
    /**
     * While it is true, the FIRE scene actions and the back-to-menu key are ignored. The pause
     * toggle does not check it.
     */
    boolean inputBlocked;
    /**
     * When it is true, paint skips the white clear, and FIRE clears the flag and calls
     * returnToMenu.
     */
    boolean menuOpen;
    /**
     * Guards loadImages and unloadImages so that repeated showNotify calls do not reload, and so
     * that only a complete load counts.
     */
    boolean imagesLoaded;
    /**
     * Scenes, key actions and the collision test run only while this equals STATE_NORMAL. The only
     * assignment in this class is paint setting it back to STATE_NORMAL.
     */
    byte state;
    int screenWidth;
    int screenHeight;
    /**
     * X end of the stage needle drawn from (22,21), one entry per stage 0..18 (19 entries). A
     * stage outside that range would make drawLine's index throw ArrayIndexOutOfBoundsException.
     * Stage 0 ends the line at (22,5) and stage 18 ends it at (38,21).
     */
    int[] lineEndX = {
        22, 23, 25, 26, 27, 29, 30, 31, 32, 33, 34, 35, 36, 37, 37, 37, 38, 38, 38
    };
    /**
     * Y end of the needle, paired entry by entry with lineEndX.
     */
    int[] lineEndY = {
        5, 5, 5, 6, 6, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 18, 20, 21
    };
    /**
     * Distance of each of the five attempts, written at landing into slot attemptCount-1, with the
     * same value as distances.
     */
    int[] peakScores = {
        0, 0, 0, 0, 0
    };
    /**
     * Per-attempt distances that findPeakIndex scans for the best.
     */
    int[] distances = {
        0, 0, 0, 0, 0
    };
    /**
     * Values that restartAttempt copies into both peakScores and distances, which are all zero.
     */
    int[] defaultPeaks = {
        0, 0, 0, 0, 0
    };
    /**
     * Only element 0 is ever changed, by findPeakIndex storing the index of the best attempt.
     * restartAttempt restores all elements from defaultIndices.
     */
    int[] peakIndices = {
        0, 1, 2, 3, 4
    };
    int[] defaultIndices = {
        0, 1, 2, 3, 4
    };
    /**
     * Current position of the needle, from 0 to 18. It moves one step per aiming frame and, once
     * fixed at launch, chooses the flight length, the climb rate source, the horizontal rate and
     * the frames for the target rolls.
     */
    int stage;
    /**
     * 0 while the stage counts up and 1 while it counts down.
     */
    int stageDirection;
    /**
     * 0 while the power gauge rises and 1 while it falls.
     */
    int gaugeDirection;
    /**
     * One of -1, 0, 2, 3, 4, 5, 66 or 77, selecting the branch in paint. It is 0 on construction
     * as an int default, and resetGame sets it to -1.
     */
    int scene;
    /**
     * A multiple of 7 from 0 to 84, since it starts at 0 and moves in steps of 7. It is also the
     * width in pixels of the red power bar.
     */
    int powerGauge;
    /**
     * dancePhase (0..4) and danceTimer drive the intro crowd animation in drawSumoCrowd.
     */
    int dancePhase;
    int danceTimer;
    /**
     * Step 0, 1 or 2 of drawStartFlash. It stays at 2 after the flight begins until resetGame.
     */
    int startPhase;
    /**
     * Screen position of the jumper's sprite, anchored at its bottom-left corner. resetLaunch sets
     * it to (65,143), and the collision test uses it as the first box.
     */
    int launchX;
    int launchY;
    /**
     * Set from the gauge as powerGauge*4/7. It is the climb rate for stages 0..4 and the per-frame
     * distance gain, scaled down for stages 1..3 and used in full from stage 4.
     */
    int jumpSpeed;
    /**
     * Number of landings recorded since restartAttempt. At 5, FIRE on the result screen leaves to
     * the menu instead of starting another attempt.
     */
    int attemptCount;
    /**
     * Largest of the five distances, set by findPeakIndex after the fifth landing.
     */
    int bestDistance;
    /**
     * Climb rate for stages 5..18, set from the stage as 36 - 2 * stage.
     */
    int stageJumpSpeed;
    /**
     * Flight frame counter, incremented before it is compared, so the first climbing frame sees 1.
     * Only resetGame clears it; the handover to landing does not.
     */
    int animTimer;
    /**
     * Step of drawResult: 0 plays the sound, 1 computes the digits, and 2 repeats the finished
     * result frame.
     */
    int endPhase;
    /**
     * Frames spent in hit scene 66 or 77, cleared when the hit ends.
     */
    int effectTimer;
    /**
     * Horizontal scroll in pixels, subtracted from every ground x, and also the score. The result
     * screen shows it with its last digit after a dot, so 2324 reads 232.4.
     */
    int distance;
    /**
     * Vertical scroll added to the y of the scenery. Raising it pushes the scenery down so the
     * jumper seems to rise. Landing lowers it again, and it is set to 0 when the jump ends.
     */
    int playerY;
    /**
     * Progress of the bird target across the screen in drawBirdHit.
     */
    int birdOffsetX;
    int birdOffsetY;
    /**
     * Progress of the rocket target across the screen in drawRocketHit.
     */
    int rocketOffsetX;
    int rocketOffsetY;
    /**
     * Offset of the rocket carried along after a rocket hit (hitType 2). It is zeroed when the hit
     * is detected and then grows in drawJump.
     */
    int rocketX;
    int rocketY;
    /**
     * X of the background rocket. Each collision-check frame adds 20 to it, and once it reaches
     * 260 it wraps back to -100, which makes a 19-frame cycle.
     */
    int rocketBaseX = -100;
    int rocketBaseY;
    /**
     * X of the background bird, drawn at screenWidth - 20 - birdBaseX so that it moves left. It
     * grows by 10 per frame from -120 and wraps at 200, which makes a 33-frame cycle.
     */
    int birdBaseX = -120;
    int birdBaseY;
    /**
     * Position of the moving bird's box, as tested by overlapsBird. It stays at 0 until
     * drawBirdHit runs and is set back to 0 when a bird hit ends.
     */
    int birdHitX;
    int birdHitY;
    /**
     * Position of the moving rocket's box, as tested by overlapsRocket. It is set back to 0 when a
     * hit ends.
     */
    int rocketHitX;
    int rocketHitY;
    /**
     * 0 for no hit, 1 after a bird hit and 2 after a rocket hit. It keeps its value until
     * resetGame. A value of 1 halves the distance gained during descent, and 2 draws the carried
     * rocket.
     */
    int hitType;
    /**
     * A roll from 0 to 4. Value 1 shows the moving bird and 2 the moving rocket, while 0, 3 and 4
     * show no target.
     */
    int randomPick;
    /**
     * Counts the descent frames with playerY under 400. Its first count triggers a new roll, and
     * any nonzero value stops the bird target from being drawn.
     */
    int hitFrames;
    /**
     * Digits of distance, filled by updateScoreDigits and used to index digitImages on the result
     * screen.
     */
    int unitsDigit;
    int tensDigit;
    int hundredsDigit;
    int thousandsDigit;
    /**
     * Frames that scene 0 has waited before the needle starts moving.
     */
    int introFrames;
    /**
     * All of these images are created together in loadImages, and paint draws them without
     * checking for null.
     */
    Image bgImage;
    Image bgImage2;
    Image houseImage;
    Image carpetImage;
    Image pillarImage;
    Image pose1Image;
    Image pose2Image;
    Image pose3Image;
    Image pose4Image;
    Image man1Image;
    Image man2Image;
    Image man3Image;
    Image flashImage1;
    Image flashImage2;
    Image flashImage3;
    Image wallImage1;
    Image wallImage3;
    Image dustImage1;
    Image dustImage2;
    Image dustImage3;
    Image birdHitImage;
    Image rocketHitImage;
    Image birdImage;
    Image rocketImage;
    Image flagImage;
    Image panelImage;
    Image stoneImage;
    Image fujiImage;
    Image dotImage;
    Image tileImage1;
    Image tileImage2;
    Image roadImage;
    /**
     * Indexed by the digit value 0..9, so digitImages[7] draws a 7.
     */
    Image[] digitImages;
    /**
     * Results of the most recent collision test in paint, cleared when a hit scene ends.
     */
    boolean birdHit;
    boolean rocketHit;

    /**
     * The screen size is copied once here, so a later change in the MIDlet's values is not seen by
     * this screen.
     */
    public GameScreen(Sumo_M2 gameMidlet) {
        // Passing false to GameCanvas keeps key events delivered to keyPressed.
        super(false);
        random = new Random();
        midlet = gameMidlet;
        screenWidth = gameMidlet.screenWidth;
        screenHeight = gameMidlet.screenHeight;
    }

    /* GameScreen image load and unload methods*/
    private void loadImages() {
        // Called from every showNotify, so the flag makes a repeated call do nothing once loading
        // has succeeded.
        if (!imagesLoaded) {
            // Runs before any createImage, so it takes effect even if the loading below then
            // fails.
            midlet.menuCanvas.releaseImages();
            // If any createImage throws, the catch only logs it and imagesLoaded stays false, so
            // the next showNotify tries the whole list again. Images already assigned before the
            // failure stay set.
            try {
                bgImage = Image.createImage("/bg.png");
                bgImage2 = Image.createImage("/bg2.png");
                panelImage = Image.createImage("/panel.png");
                houseImage = Image.createImage("/house.png");
                carpetImage = Image.createImage("/carpet.png");
                man1Image = Image.createImage("/m1.png");
                man2Image = Image.createImage("/m2.png");
                man3Image = Image.createImage("/m3.png");
                pillarImage = Image.createImage("/pz.png");
                pose1Image = Image.createImage("/p1.png");
                pose2Image = Image.createImage("/p2.png");
                pose3Image = Image.createImage("/p3.png");
                pose4Image = Image.createImage("/p4.png");
                flashImage1 = Image.createImage("/fl1.png");
                flashImage2 = Image.createImage("/fl2.png");
                flashImage3 = Image.createImage("/fl3.png");
                wallImage1 = Image.createImage("/w1.png");
                wallImage3 = Image.createImage("/w3.png");
                dustImage1 = Image.createImage("/d1.png");
                dustImage2 = Image.createImage("/d2.png");
                dustImage3 = Image.createImage("/d3.png");
                birdImage = Image.createImage("/bird.png");
                rocketImage = Image.createImage("/rocket.png");
                birdHitImage = Image.createImage("/hb.png");
                rocketHitImage = Image.createImage("/hr.png");
                // A fresh array of ten is created, and each slot's index matches the digit its
                // file shows.
                digitImages = new Image[10];
                digitImages[0] = Image.createImage("/0.png");
                digitImages[1] = Image.createImage("/1.png");
                digitImages[2] = Image.createImage("/2.png");
                digitImages[3] = Image.createImage("/3.png");
                digitImages[4] = Image.createImage("/4.png");
                digitImages[5] = Image.createImage("/5.png");
                digitImages[6] = Image.createImage("/6.png");
                digitImages[7] = Image.createImage("/7.png");
                digitImages[8] = Image.createImage("/8.png");
                digitImages[9] = Image.createImage("/9.png");
                flagImage = Image.createImage("/flag.png");
                stoneImage = Image.createImage("/stone.png");
                fujiImage = Image.createImage("/fuji.png");
                dotImage = Image.createImage("/dot.png");
                tileImage1 = Image.createImage("/t1.png");
                tileImage2 = Image.createImage("/t2.png");
                roadImage = Image.createImage("/rd.png");
                System.out.println("gamcanvas img ok");
                // Set last, so the flag is only true after every image in the list has loaded.
                imagesLoaded = true;
            } catch (Exception e) {
                System.out.println("Error in Creating" + e);
            }
        }
    }

    /**
     * Drops the image references so they can be collected, and clears the flag so that the next
     * showNotify loads them again.
     */
    public final void unloadImages() {
        if (imagesLoaded) {
            try {
                bgImage = null;
                bgImage2 = null;
                panelImage = null;
                houseImage = null;
                carpetImage = null;
                man1Image = null;
                man2Image = null;
                man3Image = null;
                pillarImage = null;
                pose1Image = null;
                pose2Image = null;
                pose3Image = null;
                flashImage1 = null;
                flashImage2 = null;
                flashImage3 = null;
                wallImage1 = null;
                wallImage3 = null;
                dustImage1 = null;
                dustImage2 = null;
                dustImage3 = null;
                birdImage = null;
                rocketImage = null;
                birdHitImage = null;
                rocketHitImage = null;
                // The digit images are dropped by replacing the array with a new one of ten nulls.
                digitImages = new Image[10];
                digitImages[0] = null;
                digitImages[1] = null;
                digitImages[2] = null;
                digitImages[3] = null;
                digitImages[4] = null;
                digitImages[5] = null;
                digitImages[6] = null;
                digitImages[7] = null;
                digitImages[8] = null;
                digitImages[9] = null;
                flagImage = null;
                stoneImage = null;
                fujiImage = null;
                dotImage = null;
                // Requests a collection right after the references are dropped.
                System.gc();
                imagesLoaded = false;
            } catch (Exception e) {
                System.out.println("Error in image loading" + e);
            }
        }
    }

    /**
     * Returns true when the box of sprite1, placed at (x1, y1-60), and the box of sprite2, placed
     * at (x2, y2-16), overlap or touch. Each branch pairs one of four horizontal arrangements
     * (first box reaching into the left of the second, lying inside it, reaching into its right,
     * or spanning it) with one of the same four vertical arrangements. Together the sixteen pairs
     * amount to closed overlap on both axes. For example, with both widths 20, x1=65 and x2=80
     * pass horizontally because 65<=80 and 85>=80.
     */
    private static boolean overlapsBird(Image sprite1, Image sprite2, int x1, int y1, int x2, int y2) {
        int width1 = sprite1.getWidth();
        int height1 = sprite1.getHeight();
        int width2 = sprite2.getWidth();
        int height2 = sprite2.getHeight();
        // The shifts move the first box up by 60 and the second up by 16 before any comparison, so
        // both boxes are compared in the shifted coordinates.
        int adjY1 = y1 - 60;
        int adjY2 = y2 - 16;
        boolean overlap;
        // Horizontal: the first box starts at or left of the second and ends inside it. Vertical:
        // the same arrangement with tops and bottoms.
        if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 <= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 <= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 >= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 <= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 <= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 >= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 >= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 <= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 > x2 && x1 < x2 + width2 && x1 + width1 < x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 >= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 <= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 >= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 <= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 >= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 >= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else overlap = x1 >= x2 && x1 <= x2 + width2 && x1 + width1 >= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 >= adjY2 + height2;
        return overlap;
    }

    /**
     * Applies the same sixteen-case overlap test, with the same 60 and 16 upward shifts, as
     * overlapsBird. Here it is applied to the rocket target.
     */
    private static boolean overlapsRocket(Image sprite1, Image sprite2, int x1, int y1, int x2, int y2) {
        int width1 = sprite1.getWidth();
        int height1 = sprite1.getHeight();
        int width2 = sprite2.getWidth();
        int height2 = sprite2.getHeight();
        int adjY1 = y1 - 60;
        int adjY2 = y2 - 16;
        boolean overlap;
        if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 <= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 <= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 >= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 <= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 <= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 >= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 >= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 <= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 > x2 && x1 < x2 + width2 && x1 + width1 < x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 >= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 <= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 >= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else if (x1 >= x2 && x1 <= x2 + width2 && x1 + width1 <= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 >= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 >= adjY2 + height2) {
            overlap = true;
        } else if (x1 <= x2 && x1 + width1 >= x2 && x1 + width1 >= x2 + width2 && adjY1 >= adjY2 && adjY1 <= adjY2 + height2 && adjY1 + height1 <= adjY2 + height2) {
            overlap = true;
        } else overlap = x1 >= x2 && x1 <= x2 + width2 && x1 + width1 >= x2 + width2 && adjY1 <= adjY2 && adjY1 + height1 >= adjY2 && adjY1 + height1 >= adjY2 + height2;
        return overlap;
    }

    /**
     * Runs whenever the canvas becomes visible, so images are in place before the first paint of
     * this screen.
     */
    public final void showNotify() {
        loadImages();
    }

    /**
     * Every unpaused call advances the current scene by one frame. The game therefore runs at the
     * rate at which repaints arrive, and a paint that the platform issues on its own also advances
     * it by a frame.
     */
    @Override
    public final void paint(Graphics g) {
        /* jumping scenes */
        if (!paused) {
            // Counted before any scene drawing, and only while not paused.
            frameCount++;
            // When the menu flag is set, the previous contents are left in place instead of being
            // cleared to white.
            if (!menuOpen) {
                g.setColor(255,255,255);
                /* clear the screen */
                g.fillRect(0, 0, screenWidth, screenHeight);
            }
            // Scenes are drawn and stepped only in the normal state.
            if (state == SCEN_IDLE) {
                g.setColor(255,0,0);
                switch (scene) {
                    // The static yard with the dancing crowd. drawSumoCrowd moves on to scene 0
                    // after its last phase, and FIRE moves there sooner.
                    case -1:
                        /* scene -1: player enters the screen */
                        g.drawImage(bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);

                        // The ground strip repeats three tiles every 176 pixels, shifted left by
                        // distance and down by playerY, with its bottom 20 pixels above the screen
                        // bottom. Ten copies cover 1760 pixels of scroll.
                        for (int i = 0; i < 10; i++) {
                        g.drawImage(tileImage2,i * 176 +120 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(stoneImage,i * 176 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(tileImage1,i * 176 + 40 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
                        // In scenes -1, 0, 2 and 5 this layer is pinned to the screen bottom,
                        // while the flight, landing and hit scenes scroll it in a loop.
                        g.drawImage(bgImage2, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(houseImage, 0 - distance, (screenHeight - 20) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(carpetImage, 0 - distance, screenHeight + playerY , Graphics.LEFT | Graphics.BOTTOM);

                        // Each 176-pixel period draws three wallImage3 copies at two heights and
                        // one wallImage1 copy that starts one period to the left.
                        for (int i = 0; i < 10; i++) {
                        g.drawImage(wallImage3, i * 176 + 100 - distance, screenHeight-160 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(wallImage3, i * 176 - distance, (screenHeight - 160) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(wallImage3, i * 176 + 50 - distance, (screenHeight - 180) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(wallImage1, i * 176 - distance - 176, (screenHeight - 320) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
                        
             			// The road image appears only in the intro, centred horizontally with its
             			// top 20 pixels down.
             			g.drawImage(roadImage,screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
                        
                        // The pillar is drawn after the pose, so it covers the jumper where they
                        // overlap.
                        g.drawImage(pose4Image, 0 + 5, screenHeight - 15, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(pillarImage, 0 + 10, screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
                        drawSumoCrowd(g);
                        break;
                    // The aiming scene, in which the stage and the power swing until FIRE or a
                    // timeout launches.
                    case SCEN_IDLE:
                        g.drawImage(bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);

                        for (int i = 0; i < 10; i++) {
                        g.drawImage(tileImage2,i * 176 +120 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(stoneImage,i * 176 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(tileImage1,i * 176 + 40 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
                        g.drawImage(bgImage2, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(houseImage, 0 - distance, (screenHeight - 20) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(carpetImage, 0 - distance, screenHeight + playerY , Graphics.LEFT | Graphics.BOTTOM);

                        for (int i = 0; i < 10; i++) {
                        g.drawImage(wallImage3, i * 176 + 100 - distance, screenHeight-160 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(wallImage3, i * 176 - distance, (screenHeight - 160) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(wallImage3, i * 176 + 50 - distance, (screenHeight - 180) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(wallImage1, i * 176 - distance - 176, (screenHeight - 320) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
		                         
		                g.drawImage(pose1Image, 0 + 5, screenHeight - 15, Graphics.LEFT | Graphics.BOTTOM);
		                g.drawImage(pillarImage, 0 + 10, screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
		                // introFrames goes from 0 to 5 here, so the needle and gauge stay still
		                // for six frames before moving. resetGame sets it back to 0.
		                if (introFrames <= 5) {
							introFrames++;
		                } else {
							// The stage steps before the power does, so on the first active frame
							// the stage becomes 1 and adjustPower, which needs a stage above 0,
							// raises the gauge to 7 in the same frame.
							adjustStage();
							adjustPower();
		                }
                        break;
                    // Plays three frames of poses and then switches to the flight scene 3.
                    case 2:
                        /* scene 2: start animation */
                        g.drawImage(bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		                g.drawImage(fujiImage, 0 + 80, screenHeight - 25 + playerY, Graphics.LEFT|Graphics.BOTTOM);

                        for (int i = 0; i < 10; i++) {
                        g.drawImage(tileImage2,i * 176 +120 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(stoneImage,i * 176 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(tileImage1,i * 176 + 40 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
                        g.drawImage(bgImage2, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(houseImage, 0 - distance, (screenHeight - 20) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(carpetImage, 0 - distance, screenHeight + playerY , Graphics.LEFT | Graphics.BOTTOM);

                        // This scene draws 50 wall periods, where scenes -1 and 0 draw 10.
                        for (int i = 0; i < 50; i++) {
                        g.drawImage(wallImage3, i * 176 + 100 - distance, screenHeight-160 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(wallImage3, i * 176 - distance, (screenHeight - 160) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(wallImage3, i * 176 + 50 - distance, (screenHeight - 180) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(wallImage1, i * 176 - distance - 176, (screenHeight - 320) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }

		                // drawStartFlash draws the current pose and then the pillar is drawn over
		                // it.
		                drawStartFlash(g);
		                g.drawImage(pillarImage, 0 + 10, screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
                        break;
                    // The climb. Scenery scrolls by distance and playerY, and the pose and pillar
                    // at the launch spot scroll away with it.
                    case 3:
                        /* scene 3: flight screen */
                        g.drawImage(bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		                g.drawImage(fujiImage, 0 + 80, screenHeight - 25 + playerY, Graphics.LEFT|Graphics.BOTTOM);

                        // Sixty periods span 10560 pixels of horizontal scroll, so longer flights
                        // stay over ground. bgImage2 repeats here every 175 pixels.
                        for (int i = 0; i < 60; i++) {
                        g.drawImage(tileImage2,i * 176+ 120 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(stoneImage,i * 176 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(tileImage1,i * 176 + 40 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(bgImage2, i * 175 - distance, screenHeight + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
                        g.drawImage(houseImage, 0 - distance, (screenHeight - 20) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(carpetImage, 0 - distance, screenHeight + playerY , Graphics.LEFT | Graphics.BOTTOM);
                    		
                        g.drawImage(wallImage3, 100 - distance, screenHeight - 160 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        
		                g.drawImage(pose4Image, 0 + 5 - distance, screenHeight - 15 + playerY, Graphics.LEFT | Graphics.BOTTOM);
		                g.drawImage(pillarImage, 0 + 10 - distance, screenHeight - 10 + playerY, Graphics.LEFT | Graphics.BOTTOM);
		                // Walls first, then the jumper in drawFlight, then the target in
		                // rollHitTarget, so each of these layers is drawn over the one before it.
		                drawBackgroundTiles(g);
		                drawFlight(g);
		                rollHitTarget(g);
                        break;
                    // The descent, in which drawJump lowers playerY, keeps adding distance and
                    // finally records the attempt.
                    case 4:
                        /* Scene-4 Landing Screen */
                        g.drawImage(bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		                g.drawImage(fujiImage, 0 + 80, screenHeight - 25 + playerY, Graphics.LEFT|Graphics.BOTTOM);

                        for (int i = 0; i < 60; i++) {
                        g.drawImage(tileImage2,i * 176 +120 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(stoneImage,i * 176 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(tileImage1,i * 176  + 40 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(bgImage2, i * 175 - distance, screenHeight + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
                        // Here the walls come before the house and carpet, so those two are drawn
                        // over the walls.
                        drawBackgroundTiles(g);
		                g.drawImage(houseImage, 0 - distance, (screenHeight - 20) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(carpetImage, 0 - distance, screenHeight + playerY , Graphics.LEFT | Graphics.BOTTOM);
                        
		                g.drawImage(pose4Image, 0 + 5 - distance, screenHeight - 15 + playerY, Graphics.LEFT | Graphics.BOTTOM);
		                g.drawImage(pillarImage, 0 + 10 - distance, screenHeight - 10 + playerY, Graphics.LEFT | Graphics.BOTTOM);
		                drawJump(g);
                        break;
                    // The result screen. playerY is 0 by now, because it is set to 0 at landing.
                    case 5:
                        /* Scene-5 Result Screen */
                        g.drawImage(bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		                g.drawImage(fujiImage, 0 + 80, screenHeight - 25 + playerY, Graphics.LEFT|Graphics.BOTTOM);

                        for (int i = 0; i < 60; i++) {
                        g.drawImage(tileImage2,i * 176  + 120 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(stoneImage,i * 176 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(tileImage1,i * 176 + 40 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
                        g.drawImage(bgImage2, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		                g.drawImage(houseImage, 0 - distance, (screenHeight - 20), Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(carpetImage, 0 - distance, screenHeight , Graphics.LEFT | Graphics.BOTTOM);
                        
                        drawBackgroundTiles(g);
                        
		                g.drawImage(pose4Image, 0 + 5 - distance, screenHeight - 15, Graphics.LEFT | Graphics.BOTTOM);
		                g.drawImage(pillarImage, 0 + 10 - distance, screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
		                // drawResult steps through its three phases over three frames and then
		                // repeats the final frame.
		                drawResult(g);
                        break;

                    // The bird-hit scene, which has the same backdrop as the flight. finishBirdHit
                    // draws the hit image and returns to scene 4.
                    case 66:
                        g.drawImage(bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		                g.drawImage(fujiImage, 0 + 80, screenHeight - 25 + playerY, Graphics.LEFT|Graphics.BOTTOM);

                        for (int i = 0; i < 60; i++) {
                        g.drawImage(tileImage2,i * 176  + 120 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(stoneImage,i * 176 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(tileImage1,i * 176 + 40 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(bgImage2, i * 175 - distance, screenHeight + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
                        g.drawImage(houseImage, 0 - distance, (screenHeight - 20) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(carpetImage, 0 - distance, screenHeight + playerY , Graphics.LEFT | Graphics.BOTTOM);

		                g.drawImage(wallImage3, 100 - distance, screenHeight - 160 + playerY, Graphics.LEFT | Graphics.BOTTOM);

		                g.drawImage(pose4Image, 0 + 5 - distance, screenHeight - 15 + playerY, Graphics.LEFT | Graphics.BOTTOM);
		                g.drawImage(pillarImage, 0 + 10 - distance, screenHeight - 10 + playerY, Graphics.LEFT | Graphics.BOTTOM);
		                drawBackgroundTiles(g);

		                finishBirdHit(g);
                        break;

                    // The rocket-hit scene. finishRocketHit adds distance while the hit image
                    // shows and then returns to scene 4.
                    case 77:
                        g.drawImage(bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		                g.drawImage(fujiImage, 0 + 80, screenHeight - 25 + playerY, Graphics.LEFT|Graphics.BOTTOM);

                        for (int i = 0; i < 60; i++) {
                        g.drawImage(tileImage2,i * 176  + 120 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(stoneImage,i * 176 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(tileImage1,i * 176 + 40 - distance, screenHeight - 20 + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(bgImage2, i * 175 - distance, screenHeight + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        }
                        g.drawImage(houseImage, 0 - distance, (screenHeight - 20) + playerY, Graphics.LEFT | Graphics.BOTTOM);
                        g.drawImage(carpetImage, 0 - distance, screenHeight + playerY , Graphics.LEFT | Graphics.BOTTOM);

		                g.drawImage(wallImage3, 100 - distance, screenHeight - 160 + playerY, Graphics.LEFT | Graphics.BOTTOM);

		                g.drawImage(pose4Image, 0 + 5 - distance, screenHeight - 15 + playerY, Graphics.LEFT | Graphics.BOTTOM);
		                g.drawImage(pillarImage, 0 + 10 - distance, screenHeight - 10 + playerY, Graphics.LEFT | Graphics.BOTTOM);
		                drawBackgroundTiles(g);

		                finishRocketHit(g);
                        break;
                }

                // The HUD, made up of the panel, the power bar and the needle, is drawn in every
                // scene except the intro.
                if (scene >= SCEN_IDLE) {

                    g.drawImage(panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    /* Power bar */
                    g.setColor(255, 255, 255);
                    // The bar outline is 84 pixels wide, which matches the largest gauge value. A
                    // gauge of 49 fills 49 of those 84 pixels in red.
                    g.fillRect(47, 8, 84, 8);
                    g.setColor(255, 0, 0);
                    g.fillRect(47, 8, powerGauge, 8);
                    g.setColor(0, 0, 0);
                    g.drawRect(47, 8, 84, 8);
                    g.setFont(midlet.font);

                    // The needle runs from a fixed point to the endpoint that the lookup tables
                    // give for the current stage.
                    g.drawLine(22, 21, lineEndX[stage], lineEndY[stage]);
                }
            }

            // On a match, the next paint starts from the intro scene in the normal state.
            if (state == SCEN_STOP) {
                scene = -1;
                state = STATE_NORMAL;
            }
        } else /* game is paused*/ {
            // A 20-pixel white strip across the middle of the screen with the word centred. No
            // clear is done and no scene is stepped.
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(255, 255, 255);
            g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
            g.setColor(0, 0, 0);
            g.drawString("PAUSED", screenWidth / 2, (screenHeight / 2) - 5, Graphics.HCENTER | Graphics.TOP);
        }

        // Runs for flight (3), landing (4) and the two hit scenes (66, 77), but not while paused.
        // The result scene 5 is excluded, so no hit can start once the score is shown.
        if ((!paused) && (state == STATE_NORMAL) && (scene >= 3) && (scene != 5)) { /* Collision Detection*/
            // The test runs after drawing, so a scene it changes takes effect from the next paint.
            // It always uses the box of flashImage1 at the launch position, whichever flash frame
            // was drawn.
            birdHit = overlapsBird(flashImage1, birdImage, launchX, launchY, birdHitX, birdHitY);
            if (birdHit) {
                hitType = 1;
                scene = 66;
            }
            // The rocket is tested after the bird, so if both hit in the same frame the result is
            // scene 77 with hitType 2.
            rocketHit = overlapsRocket(flashImage1, rocketImage, launchX, launchY, rocketHitX, rocketHitY);
            if (rocketHit) {
                // The carried rocket restarts at the jumper for drawJump to move.
                rocketX = 0;
                rocketY = 0;
                hitType = 2;
                scene = 77;
            }
            // The background targets advance only in the scenes where this test runs, that is 3,
            // 4, 66 and 77.
            if (rocketBaseX < 260) {
                rocketBaseX += 20;
            } else {
                rocketBaseX = -100;
                rocketBaseY = 0;
            }

            if (birdBaseX < 200) {
                birdBaseX += 10;
            } else {
                birdBaseX = -120;
                birdBaseY = 0;
            }
        }
    }

    /* GameScreen key methods*/
    public final void keyPressed(int keyCode) {
       // Key codes are mapped to game actions. The FIRE branch acts on the current scene, and
       // other keys fall through to the code checks in default.
       switch (getGameAction(keyCode)) {
            case FIRE :
            case KEY_NUM5 :
                // Scene actions need the game unpaused, input not blocked and the state normal.
                if ((!paused) && (!inputBlocked) && (state == STATE_NORMAL)) {
                    switch (scene) {
                        // Skipping the intro zeroes the dance counters so that the next intro
                        // starts from phase 0.
                        case -1:
                            /* At Beginning jumping mode*/
                            danceTimer = 0;
                            dancePhase = 0;
                            scene = SCEN_IDLE;
                            break;
                        // A launch needs a nonzero gauge, and the gauge stays 0 until the needle
                        // has first moved, so FIRE during the six still frames does nothing.
                        case SCEN_IDLE:
                            /* idle mode--waiting stage*/
                            if (powerGauge > 0) {
                                stageDirection = 0;
                                // Same steps as the timeout launch in adjustStage, except that
                                // jumpSpeed keeps its value from the gauge. The stage and gauge
                                // are frozen from here on, because only scene 0 calls adjustStage
                                // and adjustPower.
                                resetLaunch();
                                setJumpSpeedFromGauge();
                                setJumpSpeedFromStage();
                                scene = SCEN_STOP;
                            }
                            break;
                        // FIRE is accepted only once endPhase reaches 2, that is after the digits
                        // are on screen.
                        case 5:
                            /* End-Result jumping mode -User Selects next option*/
                            if (endPhase == 2) {
                                // resetGame starts the next attempt from the intro without
                                // touching the per-attempt arrays, so earlier distances are kept.
                                if (attemptCount < 5) {
                                    resetGame();
                                    break;
                                } /* End the game jump mode if usr has reached his action count(5 attempts)*/
                                // After five attempts the screen sets the MIDlet's static state
                                // and shows the menu canvas.
                                if (attemptCount == 5) {
                                    Sumo_M2.state = GameScreenCanvas.startAgainSummary;
                                    midlet.display.setCurrent(midlet.menuCanvas);
                                }
                            }
                            break;
                    }
                }
                // FIRE also closes the menu flag and returns to the menu, even after a scene
                // action has run in the same press.
                if ((!paused) && (menuOpen)) {
                    menuOpen = false;
                    returnToMenu();
                }
                break;
            default:
                /* left soft key or star: back to the menu */
                if ((keyCode == -21) || (keyCode == KEY_STAR) || (keyCode == 21)) {
                    // Leaving for the menu requires the game not paused, input not blocked and the
                    // normal state, and it records pauseGame in the MIDlet's state.
                    if ((!paused) && (!inputBlocked)) {
                        if (state == STATE_NORMAL) {
                        	Sumo_M2.state = GameScreenCanvas.pauseGame;
                            midlet.display.setCurrent(midlet.menuCanvas);
                        }
                    }
                }
                /* right soft key or pound: toggle pause */
                if ((keyCode == -22) || (keyCode == KEY_POUND) || (keyCode == 22)) {
                    // The toggle ignores inputBlocked, and repaint makes the banner appear or
                    // disappear at once.
                    if (state == STATE_NORMAL) {
                        paused = !paused;
                        repaint();
                    }
                }
                break;
        }
    }

    /**
     * Each call draws one of three poses and advances startPhase, and after the third pose it
     * switches to the flight scene.
     */
    private void drawStartFlash(Graphics g) {
        // start() is called on each of the three frames when soundState is 0. Any exception from
        // it is ignored, so drawing continues.
        if (midlet.soundState == 0) {
            try {
                midlet.startSound.start();
            } catch (Exception e) {
            }
        }
        switch (startPhase) {
            case 0:
                g.drawImage(pose2Image, 0 + 5, screenHeight - 15, Graphics.LEFT | Graphics.BOTTOM);
                startPhase = 1;
                break;
            case 1:
                g.drawImage(pose3Image, 0 + 5, screenHeight - 15, Graphics.LEFT | Graphics.BOTTOM);
                startPhase = 2;
                break;
            case 2:
                g.drawImage(pose1Image, 0 + 5, screenHeight - 15, Graphics.LEFT | Graphics.BOTTOM);
                scene = 3;
                break;
        }
    }

    /**
     * Five phases alternate man3Image with man2Image and man1Image, each holding until danceTimer
     * passes its limit. They last 7, 5, 7, 5 and 9 frames, so the intro moves to scene 0 after 33
     * frames unless FIRE cuts it short.
     */
    private void drawSumoCrowd(Graphics g) {
        switch (dancePhase) {
            case 0:
                g.drawImage(man3Image, 0 + 80, screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
                danceTimer++;
                if (danceTimer > 6) {
                    danceTimer = 0;
                    dancePhase = 1;
                }
                break;
            case 1:
                g.drawImage(man2Image, 0 + 80, screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
                danceTimer++;
                if (danceTimer > 4) {
                    danceTimer = 0;
                    dancePhase = 2;
                }
                break;
            case 2:
                g.drawImage(man3Image, 0 + 80, screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
                danceTimer++;
                if (danceTimer > 6) {
                    danceTimer = 0;
                    dancePhase = 3;
                }
                break;
            case 3:
                g.drawImage(man1Image, 0 + 80, screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
                danceTimer++;
                if (danceTimer > 4) {
                    danceTimer = 0;
                    dancePhase = 4;
                }
                break;
            case 4:
                g.drawImage(man3Image, 0 + 80, screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
                danceTimer++;
                if (danceTimer > 8) {
                    danceTimer = 0;
                    dancePhase = 0;
                    scene = 0;
                }
                break;
        }
    }

    /**
     * The stage walks from 0 up to 18, spends one frame at 18 turning round, and walks back down.
     * A frame that finds it at 0 on the way down launches with no speed, which happens 38 frames
     * after the needle starts if FIRE is never pressed.
     */
    private void adjustStage() {
        switch (stageDirection) {
            case 0:
                if (stage < 18) {
                    stage++;
                } else {
                    stageDirection = 1;
                }
                return;
            case 1:
                if (stage > 0) {
                    stage--;
                } else {
                    stageDirection = 0;
                    // A timeout launch goes through the same setup as FIRE and then forces
                    // jumpSpeed to 0, so the flight takes drawFlight's two-frame path and the jump
                    // ends with the distance unchanged.
                    resetLaunch();
                    setJumpSpeedFromGauge();
                    setJumpSpeedFromStage();
                    jumpSpeed = 0;
                    scene = SCEN_STOP;
                }
                break;
        }
    }

    /**
     * The gauge rises from 0 in steps of 7 to 84, spends one frame turning round, falls to 7,
     * turns again, and so repeats every 24 frames. It never returns to 0 after the first rise. It
     * moves only while the stage is above 0.
     */
    private void adjustPower() {
        if (stage > 0) {
            switch (gaugeDirection) {
                case 0:
                    if (powerGauge < 84) {
                        powerGauge+=7;
                    } else {
                        gaugeDirection = 1;
                    }
                    break;
                case 1:
                    if (powerGauge > 7) {
                        powerGauge-=7;
                    } else {
                        gaugeDirection = 0;
                    }
                    break;
            }
        }
    }

    /**
     * Called at each launch, so every jump starts the jumper at (65,143) whatever drawJump did to
     * launchY before.
     */
    private void resetLaunch() {
        launchX = 65;
        launchY = 143;
    }

    /**
     * Maps the gauge to jumpSpeed = powerGauge / 7 * 4, so 49 gives 28 and 84 gives 48. A value
     * that is not a multiple of 7 would leave jumpSpeed unchanged, but the gauge only moves in
     * steps of 7.
     */
    private void setJumpSpeedFromGauge() {
        switch (powerGauge) {
            case 0:
            	jumpSpeed = 0;
                break;
            case 7:
            	jumpSpeed = 4;
                break;
            case 14:
            	jumpSpeed = 8;
                break;
            case 21:
            	jumpSpeed = 12;
                break;
            case 28:
            	jumpSpeed = 16;
                break;
            case 35:
            	jumpSpeed = 20;
                break;
            case 42:
            	jumpSpeed = 24;
                break;
            case 49:
            	jumpSpeed = 28;
                break;
            case 56:
            	jumpSpeed = 32;
                break;
            case 63:
            	jumpSpeed = 36;
                break;
            case 70:
            	jumpSpeed = 40;
                break;
            case 77:
            	 jumpSpeed = 44;
                break;
            case 84:
            	jumpSpeed = 48;
                break;
            default:
                return;
        }
    }

    /**
     * stageJumpSpeed is 36 - 2 * stage, e.g. stage 5 gives 26. Stage 18 gives 0, so a flight at
     * that stage never climbs. A stage outside 0..18 leaves the previous value.
     */
    private void setJumpSpeedFromStage() {
        switch (stage) {
            case 0:
            	stageJumpSpeed = 36;
                break;
            case 1:
            	stageJumpSpeed = 34;
                break;
            case 2:
            	stageJumpSpeed = 32;
                break;
            case 3:
            	stageJumpSpeed = 30;
                break;
            case 4:
            	 stageJumpSpeed = 28;
                break;
            case 5:
            	stageJumpSpeed = 26;
                break;
            case 6:
            	stageJumpSpeed = 24;
                break;
            case 7:
            	stageJumpSpeed = 22;
                break;
            case 8:
            	stageJumpSpeed = 20;
                break;
            case 9:
            	stageJumpSpeed = 18;
                break;
            case 10:
            	stageJumpSpeed = 16;
                break;
            case 11:
            	stageJumpSpeed = 14;
                break;
            case 12:
            	stageJumpSpeed = 12;
                break;
            case 13:
            	stageJumpSpeed = 10;
                break;
            case 14:
            	stageJumpSpeed = 8;
                break;
            case 15:
            	stageJumpSpeed =  6;
                break;
            case 16:
            	stageJumpSpeed = 4;
                break;
            case 17:
            	stageJumpSpeed = 2;
                break;
            case 18:
            	stageJumpSpeed = 0;
                break;
            default:
                return;
        }
    }

    /**
     * Each stage has a climb window, in which playerY grows every frame, then a hover window
     * showing flashImage2, and then, on the exact end frame, a switch to landing. Stages 0..4
     * climb by jumpSpeed and stages 5..18 by stageJumpSpeed. Distance grows every frame by nothing
     * at stage 0, by jumpSpeed/10, /5 and /2 at stages 1..3, and by the full jumpSpeed from stage
     * 4. For example, stage 5 with a gauge of 49 climbs 39 frames at 26 to playerY 1014, and over
     * 65 frames at 28 gains 1820 of distance.
     */
    private void drawFlight(Graphics g) {
        /* Phase-1 of jump in scene 3 */
        if (jumpSpeed > 0) {
            // Because the counter is incremented first, stage 0's test of animTimer < 13 allows 12
            // climbing frames, and the switch to landing happens on frame 15.
            animTimer++;
            // jump animation logic
            switch (stage) {
                case 0:
                    if (animTimer < 13) {
                        playerY += jumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 13) && (animTimer < 15)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 15) {
                        // The roll is cleared at handover, so the flight's target stops being
                        // drawn until drawJump rolls again during the descent.
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 1:
                    // Integer division means a jumpSpeed under 10 adds nothing at stage 1, since 8
                    // / 10 is 0.
                    distance += jumpSpeed / 10;
                    if (animTimer < 23) {
                        playerY += jumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 23) && (animTimer < 25)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 25) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 2:
                    distance += jumpSpeed / 5;
                    if (animTimer < 30) {
                        playerY += jumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 30) && (animTimer < 35)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 35) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 3:
                    distance += jumpSpeed / 2;
                    if (animTimer < 25) {
                        playerY += jumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 25) && (animTimer < 45)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 45) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 4:
                    distance += jumpSpeed;
                    if (animTimer < 35) {
                        playerY += jumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 35) && (animTimer < 55)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 55) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 5:
                    distance += jumpSpeed;
                    if (animTimer < 40) {
                        // From stage 5 the climb uses stageJumpSpeed, which shrinks as the stage
                        // grows, while the distance still uses the full jumpSpeed.
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 40) && (animTimer < 65)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 65) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 6:
                    distance += jumpSpeed;
                    if (animTimer < 50) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 50) && (animTimer < 75)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 75) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 7:
                    distance += jumpSpeed;
                    if (animTimer < 55) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 55) && (animTimer < 85)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 85) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 8:
                    distance += jumpSpeed;
                    if (animTimer < 55) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 55) && (animTimer < 95)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 95) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 9:
                    distance += jumpSpeed;
                    if (animTimer < 50) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 50) && (animTimer < 100)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 100) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 10:
                    distance += jumpSpeed;
                    if (animTimer < 45) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 45) && (animTimer < 90)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 90) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 11:
                    distance += jumpSpeed;
                    if (animTimer < 40) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 40) && (animTimer < 80)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 80) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 12:
                    distance += jumpSpeed;
                    if (animTimer < 35) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 35) && (animTimer < 70)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 70) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 13:
                    distance += jumpSpeed;
                    if (animTimer < 30) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 30) && (animTimer < 60)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 60) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 14:
                    distance += jumpSpeed;
                    if (animTimer < 25) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        // Stages 14..18 draw flashImage2 in the climb window as well as in the
                        // hover window.
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 25) && (animTimer < 50)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 50) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 15:
                    distance += jumpSpeed;
                    if (animTimer < 20) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 20) && (animTimer < 40)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 40) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 16:
                    distance += jumpSpeed;
                    if (animTimer < 15) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 15) && (animTimer < 30)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 30) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 17:
                    distance += jumpSpeed;
                    if (animTimer < 10) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 10) && (animTimer < 20)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 20) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
                case 18:
                    distance += jumpSpeed;
                    if (animTimer < 5) {
                        playerY += stageJumpSpeed;
                        rocketBaseY += 2;
                        birdBaseY++;
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if ((animTimer >= 5) && (animTimer < 10)) {
                        g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    } else if (animTimer == 10) {
                        randomPick = 0;
                        scene = 4;
                    }
                    break;
            }
            // The background rocket and bird are drawn over the jumper in every climbing frame,
            // and their y values track rocketBaseY and birdBaseY, which grow during the climb.
            g.drawImage(rocketImage, rocketBaseX - 30, screenHeight - 20 + rocketBaseY, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(birdImage, screenWidth - 20 - birdBaseX, 30 + birdBaseY, Graphics.LEFT | Graphics.TOP);
            return;
        } else {
            /* no launch speed: short two-frame flight */
            switch (animTimer) {
                // Frame 0 draws flashImage1 and frame 1 draws flashImage2 and hands over to
                // landing. animTimer stays at 1, so rollHitTarget never reaches its roll frames
                // and no target appears.
                case 0:
                    g.drawImage(flashImage1, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    animTimer = 1;
                    break;
                case 1:
                    g.drawImage(flashImage2, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                    randomPick = 0;
                    scene = 4;
                    break;
            }
        }
    }

    /**
     * Each call adds the stage's distance gain, lowers playerY while it is at or above launchY,
     * and otherwise records the attempt and shows the result. The background targets sink 2 pixels
     * per frame, which reverses their rise during the climb.
     */
    private void drawJump(Graphics g) {
         /* move hit targets while falling*/
        rocketBaseY -= 2;
        birdBaseY -= 2;
        // Distance keeps growing at the stage's flight rate, halved after a bird hit, and stage 0
        // adds nothing. Continuing the stage 5 example with no hits: 18 descent frames at 28 add
        // 504, so the jump ends at 2324, shown as 232.4, on a screen taller than 171 pixels.
        switch (stage) {
            case 1:
                if ((hitType == 0) || (hitType == 2)) {
                    distance += jumpSpeed / 10;
                } else if (hitType == 1) {
                    distance += jumpSpeed / 20;
                }
                break;
            case 2:
                if ((hitType == 0) || (hitType == 2)) {
                    distance += jumpSpeed / 5;
                } else if (hitType == 1) {
                    distance += jumpSpeed / 10;
                }
                break;
            case 3:
                if ((hitType == 0) || (hitType == 2)) {
                    distance += jumpSpeed / 2;
                } else if (hitType == 1) {
                    distance += jumpSpeed / 4;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                if ((hitType == 0) || (hitType == 2)) {
                    distance += jumpSpeed;
                } else if (hitType == 1) {
                    distance += jumpSpeed / 2;
                }
                break;
        }
        if (playerY >= launchY) {
            // The fall rate is twice the climb rate (2 × jumpSpeed or 2 × stageJumpSpeed), so
            // descent takes about half as many frames as the climb. Example: playerY 1088 at speed
            // 32 drops 64 per frame and is below 143 after 15 frames.
            switch (stage) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    playerY -= 2 * jumpSpeed;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    playerY -= 2 * stageJumpSpeed;
                    break;
            }
            // Below 400 every frame is counted, and only the first one rolls again. Once hitFrames
            // is nonzero, a roll of 1 draws no bird, so in that part of the descent only the
            // rocket target can appear.
            if (playerY < 400) {
                hitFrames++;
                if (hitFrames == 1) { // pick a random hit target once
                randomPick = Math.abs(random.nextInt()%5); }
            }
            // The background targets and any moving target are drawn only while the jumper is
            // still descending.
            g.drawImage(rocketImage, rocketBaseX - 30, screenHeight - 20 + rocketBaseY, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(birdImage, screenWidth - 20 - birdBaseX, 30 + birdBaseY, Graphics.LEFT | Graphics.TOP);

            drawHitEffect(g);

        } else if ((launchY + jumpSpeed) >= screenHeight) {
            // Once playerY is below launchY and launchY plus jumpSpeed reaches screenHeight, this
            // frame moves the sprite down by jumpSpeed instead of ending the jump.
            launchY += jumpSpeed;
        } else {
        // The jump ends here: the count is incremented first, so attempt 1 fills slot 0.
        // attemptCount must be under 5 before this point, and keyPressed only calls resetGame for
        // another attempt while that holds.
        playerY = 0;
        attemptCount++;
        distances[attemptCount - 1] = distance;
        peakScores[attemptCount - 1] = distance;
        scene = 5;
       }

        // The jumper is drawn last in every descent frame. After a rocket hit, the carried rocket
        // moves a further 20 right and 2 up from the jumper each frame.
        switch (hitType) {
            case 0:
            	g.drawImage(flashImage3, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
            	break;
            case 1:
                g.drawImage(flashImage3, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case 2:
            	rocketX += 20;
                rocketY += 2;
                g.drawImage(rocketImage, launchX + rocketX, launchY - 35 - rocketY, Graphics.LEFT | Graphics.BOTTOM);
            	g.drawImage(flashImage3, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
                break;
        }
    }

    /**
     * Runs over three frames: phase 0 plays the sound and finds the best attempt after the fifth,
     * phase 1 splits the distance into digits, and phase 2 draws the finished result each frame
     * until FIRE.
     */
    private void drawResult(Graphics g) {
        switch (endPhase) {
            case 0:
                // The sound is started once, on phase 0, and any exception from it is ignored.
                if (midlet.soundState == 0) {
                    try {
                        midlet.endSound.start();
                    } catch (Exception e) { }
                }
                
	            g.drawImage(dustImage1, 75 , screenHeight, Graphics.LEFT | Graphics.BOTTOM);

                // Only the fifth landing computes bestDistance and peakIndices[0]. Earlier results
                // leave them as they were.
                if (attemptCount == 5) {
                    findPeakIndex();
                }                

                endPhase = 1;
                break;
            case 1:
	            g.drawImage(dustImage2, 75 , screenHeight, Graphics.LEFT | Graphics.BOTTOM);

                // The digits must be computed here, one frame before phase 2 reads them.
                updateScoreDigits();
                endPhase = 2;
                break;
            case 2:
            	// The dust image is chosen by distance: up to 1000 uses dustImage1, up to 3000
            	// uses dustImage2, and above that uses dustImage3.
            	if(distance <= 1000) {
	            	g.drawImage(dustImage1, 75 , screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            	} else if(distance > 1000 && distance <= 3000) {
	            	g.drawImage(dustImage2, 75 , screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            	} else if(distance > 3000) {
	            	g.drawImage(dustImage3, 75 , screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            	}
	            g.drawImage(flagImage, 0 + 10, screenHeight , Graphics.LEFT | Graphics.BOTTOM);

                // Thousands, hundreds and tens are drawn at x 16, 29 and 42, the dot at 55 and the
                // units at 63, so a distance of 357 reads 035.7.
                g.drawImage(digitImages[thousandsDigit], 0 + 16, screenHeight/2 + 28, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(digitImages[hundredsDigit], 0 + 29, screenHeight/2 + 28, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(digitImages[tensDigit], 0 + 42, screenHeight/2 + 28, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(dotImage, 0 + 55, screenHeight/2 + 28, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(digitImages[unitsDigit], 0 + 63, screenHeight/2 + 28, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    /**
     * Each stage picks a hit target at one frame of the flight, and most stages pick again at a
     * later frame when the first pick chose neither bird nor rocket. No effect is drawn until
     * after the first pick. The picks compare animTimer for equality, so one only happens if the
     * flight lasts that long; stage 0 ends at frame 15 and picks at 8. Stages 0, 1 and 18 pick
     * once.
     */
    private void rollHitTarget(Graphics g) {
        switch (stage) {
            case 0:
                if (animTimer == 8) {
                    // The remainder of nextInt() by 5 lies between -4 and 4, so its absolute value
                    // falls between 0 and 4.
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 8) {
                    return;
                }
                break;
            case 1:
                if (animTimer == 13) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 13) {
                    return;
                }
                break;
            case 2:
                if (animTimer == 20) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                // The second roll happens only when the first produced 0, 3 or 4, which gives a
                // flight with no target a second chance.
                if ((randomPick != 1 && randomPick != 2) && animTimer == 30) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 20) {
                    return;
                }
                break;
            case 3:
                if (animTimer == 15) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 30) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 15) {
                    return;
                }
                break;
            case 4:
                if (animTimer == 25) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 40) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 25) {
                    return;
                }
                break;
            case 5:
                if (animTimer == 30) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 50) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 30) {
                    return;
                }
                break;
            case 6:
                if (animTimer == 40) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 60) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 40) {
                    return;
                }
                break;
            case 7:
                if (animTimer == 45) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 70) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 45) {
                    return;
                }
                break;
            case 8:
                if (animTimer == 45) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 75) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 45) {
                    return;
                }
                break;
            case 9:
                if (animTimer == 40) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 75) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 40) {
                    return;
                }
                break;
            case 10:
                if (animTimer == 35) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 70) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 35) {
                    return;
                }
                break;
            case 11:
                if (animTimer == 30) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 60) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 30) {
                    return;
                }
                break;
            case 12:
                if (animTimer == 25) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 50) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 25) {
                    return;
                }
                break;
            case 13:
                if (animTimer == 20) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 45) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 20) {
                    return;
                }
                break;
            case 14:
                if (animTimer == 15) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 30) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 15) {
                    return;
                }
                break;
            case 15:
                if (animTimer == 10) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 25) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 10) {
                    return;
                }
                break;
            case 16:
                if (animTimer == 5) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 20) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 5) {
                    return;
                }
                break;
            case 17:
                if (animTimer == 5) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if ((randomPick != 1 && randomPick != 2) && animTimer == 15) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 5) {
                    return;
                }
                break;
            case 18:
                if (animTimer == 8) {
                    randomPick = Math.abs(random.nextInt()%5);
                }
                if (animTimer <= 8) {
                    return;
                }
                break;
            // A stage outside 0..18 rolls nothing and draws no target.
            default:
                return;
        }
        // Reached only after the stage's first roll frame. From then on the chosen target moves
        // one step per frame.
        drawHitEffect(g);
    }

    /**
     * The bird enters from the right edge and moves 5 pixels left and 3 down each frame, starting
     * 60 above launchY. It stops moving and disappears once its offset passes screenWidth, which
     * takes 36 frames on a 176-pixel-wide screen.
     */
    private void drawBirdHit(Graphics g) {
        if (birdOffsetX <= screenWidth) {
            birdOffsetX += 5;
            birdOffsetY += 3;
            // The hit box is set to the same point where the bird is drawn, so overlapsBird tests
            // the position that is shown.
            g.drawImage(birdImage, screenWidth - birdOffsetX, launchY - 60 + birdOffsetY, Graphics.LEFT | Graphics.BOTTOM);
            birdHitX = screenWidth - birdOffsetX;
            birdHitY = launchY - 60 + birdOffsetY;
        }
    }

    /**
     * The rocket enters from the left at x 0 and moves 10 right and 2 down each frame, starting 30
     * above launchY, with no end bound. Its hit box follows the drawn position.
     */
    private void drawRocketHit(Graphics g) {
        rocketOffsetX += 10;
        rocketOffsetY += 2;
        g.drawImage(rocketImage, rocketOffsetX, launchY - 30 + rocketOffsetY, Graphics.LEFT | Graphics.BOTTOM);
        rocketHitX = rocketOffsetX;
        rocketHitY = launchY - 30 + rocketOffsetY;
    }

    /**
     * Dispatches on the roll. Values 0, 3 and 4 draw nothing.
     */
    private void drawHitEffect(Graphics g) {
        switch (randomPick) {
            case 0:
                break;
            case 1:
                // The bird target is drawn only before any descent frame has been counted below
                // 400.
                if (hitFrames == 0) {
                    drawBirdHit(g);
                }
                break;
            case 2:
                drawRocketHit(g);
                break;
        }
    }

    /**
     * Shows the bird-hit image for four frames (effectTimer 1..4) and on the fifth clears the hit
     * state and resumes the descent. Distance does not grow during a bird hit. The collision test
     * keeps setting scene 66 during these frames, because neither the bird's box nor the jumper
     * moves here.
     */
    private void finishBirdHit(Graphics g) {
        effectTimer++;
        if (effectTimer < 5) {
            g.drawImage(birdHitImage, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
        } else if (effectTimer == 5) {
            // Clears both targets' progress and hit boxes, the hit flags and the roll, so no
            // moving target is drawn when the descent resumes. hitType stays 1.
            effectTimer = 0;
            birdOffsetX=0;
            birdOffsetY=0;
            rocketOffsetX = 0;
            rocketOffsetY=0;
            birdHitX=0;
            birdHitY=0;
            rocketHitX=0;
            rocketHitY=0;
            birdHit=false;
            rocketHit=false;
            randomPick = 0;
            scene = 4;
        }
        g.drawImage(rocketImage, rocketBaseX - 30, screenHeight - 20 + rocketBaseY, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(birdImage, screenWidth - 20 - birdBaseX, 30 + birdBaseY, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Shows the rocket-hit image and adds distance for 29 frames, then on frame 30 clears the hit
     * state and resumes the descent. hitType stays 2, so drawJump goes on to draw the carried
     * rocket.
     */
    private void finishRocketHit(Graphics g) {
        effectTimer++;
        if (effectTimer < 30) {
            // 29 frames at 30 each add 870 in total, which reads as 87.0 on the result screen.
            distance += 30;
            g.drawImage(rocketHitImage, launchX, launchY, Graphics.LEFT | Graphics.BOTTOM);
        } else if (effectTimer == 30) {
            effectTimer = 0;
            birdOffsetX=0;
            birdOffsetY=0;
            rocketOffsetX = 0;
            rocketOffsetY=0;
            randomPick = 0;
            birdHitX=0;
            rocketHitX=0;
            rocketHitY=0;
            birdHitY=0;
            birdHit=false;
            rocketHit=false;
            randomPick = 0;
            scene = 4;
        }
        g.drawImage(rocketImage, rocketBaseX - 30, screenHeight - 20 + rocketBaseY, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(birdImage, screenWidth - 20 - birdBaseX, 30 + birdBaseY, Graphics.LEFT | Graphics.TOP);
    }
    
    /**
     * Scrolling walls for the flight, landing, result and hit scenes. Each of the 50 periods draws
     * two rows of three wallImage3 copies, 208 pixels apart vertically. wallImage1 repeats every
     * 352 pixels across, with 16 copies stacked up to 3800 pixels above, so that climbing, which
     * raises playerY, keeps bringing walls into view.
     */
    private void drawBackgroundTiles(Graphics g) {
      /* free moving bg*/
      	for (int i = 0; i < 50; i++) {
      		g.drawImage(wallImage3, i *176  + 100 - distance, screenHeight - 160 + playerY, Graphics.LEFT | Graphics.BOTTOM);
        	g.drawImage(wallImage3, i *176 - distance, (screenHeight - 160) + playerY, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage3, i *176+ 50 - distance, (screenHeight - 180) + playerY, Graphics.LEFT | Graphics.BOTTOM);
            
            g.drawImage(wallImage3, i *176  + 100 - distance, screenHeight - 160 + playerY - 208, Graphics.LEFT | Graphics.BOTTOM);
        	g.drawImage(wallImage3, i *176 - distance, (screenHeight - 160) + playerY - 208, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage3, i *176+ 50 - distance, (screenHeight - 180) + playerY - 208, Graphics.LEFT | Graphics.BOTTOM);
        }

        // Twenty-five copies at a 352-pixel spacing cover the same 8800 pixels of scroll as the 50
        // wallImage3 periods above.
        for (int i = 0; i < 25; i++) {
            g.drawImage(wallImage1, i *176 * 2- distance - 176, (screenHeight - 320) + playerY, Graphics.LEFT | Graphics.BOTTOM);
            
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 300, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 500, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 700, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 900, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 1100, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 1300, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 1500, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 1700, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 2000, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 2300, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 2600, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 2900, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 3200, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 3500, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(wallImage1, i *176 * 2 - distance - 176, (screenHeight - 320) + playerY - 3800, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    /**
     * Splits distance into decimal digits, e.g. 357 gives thousands 0, hundreds 3, tens 5, units
     * 7. Distances outside 0..9999 leave the digits from before, which are zero after resetGame.
     */
    private void updateScoreDigits() {
        // The decimal string of distance is sliced one character per digit.
        String distStr = "" + distance;
        if (distance >= 0 && distance <= 9) {
            thousandsDigit = 0;
            hundredsDigit = 0;
            tensDigit = 0;
            // A single-digit distance is used directly, with the three higher digits set to 0.
            unitsDigit = distance;
        }
        else if (distance >= 10 && distance <= 99) {
            thousandsDigit = 0;
            hundredsDigit = 0;
            tensDigit = Integer.parseInt(distStr.substring(0, 1));
            unitsDigit = Integer.parseInt(distStr.substring(1));
        }
        else if (distance >= 100 && distance <= 999) {
            thousandsDigit = 0;
            hundredsDigit = Integer.parseInt(distStr.substring(0, 1));
            tensDigit = Integer.parseInt(distStr.substring(1, 2));
            unitsDigit = Integer.parseInt(distStr.substring(2));
        }
        else if (distance >= 1000 && distance <= 9999) {
            thousandsDigit = Integer.parseInt(distStr.substring(0, 1));
            hundredsDigit = Integer.parseInt(distStr.substring(1, 2));
            tensDigit = Integer.parseInt(distStr.substring(2, 3));
            unitsDigit = Integer.parseInt(distStr.substring(3));
        }
    }

    /**
     * Scans the five distances for the largest; with strict >, the earliest of equal distances
     * wins. If attempt 0 is best, peakIndices[0] keeps its previous value, 0 after restartAttempt.
     * bestDistance ends as the largest distance.
     */
    private int findPeakIndex() {
        bestDistance = distances[0];
        // The loop length comes from peakScores, which has the same five slots as distances.
        for (int i = 0; i < peakScores.length; i++) {
            if (distances[i] > bestDistance) {
                bestDistance = distances[i];
                peakIndices[0] = i;
            }
        }

        return peakIndices[0];
    }

    /**
     * Clears everything belonging to one attempt and returns to the intro scene. It leaves
     * distances, peakScores, peakIndices and attemptCount alone, so the five-attempt record is
     * kept across attempts. It also leaves paused, menuOpen and state unchanged.
     */
    final void resetGame() {
        stage = 0;
        stageDirection = 0;
        powerGauge = 0;
        dancePhase = 0;
        danceTimer = 0;
        startPhase = 0;
        // The launch position stays at 0 until resetLaunch runs at the next launch.
        launchX = 0;
        launchY = 0;
        jumpSpeed = 0;
        stageJumpSpeed = 0;
        animTimer = 0;
        endPhase = 0;
        distance = 0;
        playerY = 0;
        scene = -1;
        gaugeDirection = 0;
        rocketX=0;
        rocketY=0;
        // The background targets restart from their starting points off screen.
        rocketBaseX = -100;
        rocketBaseY = 0;
        birdBaseX = -120;
        birdBaseY = 0;
        animTimer = 0;
        endPhase = 0;
        effectTimer = 0;
        birdOffsetX = 0;
        rocketOffsetX = 0;
        rocketOffsetY = 0;
        birdOffsetY = 0;
        birdHit = false;
        rocketHit = false;
        randomPick = 0;
        hitType = 0;
        hitFrames=0;
        unitsDigit = 0;
        tensDigit = 0;
        hundredsDigit = 0;
        thousandsDigit = 0;
        introFrames = 0;
    }

    /**
     * Clears the five-attempt record and the attempt count. It does not touch the scene or the
     * per-attempt fields; resetGame resets those.
     */
    final void restartAttempt() {
        for (int i = 0; i < peakIndices.length; i++) {
            peakScores[i] = defaultPeaks[i];
            distances[i] = defaultPeaks[i];
            peakIndices[i] = defaultIndices[i];
        }
        attemptCount = 0;
    }

    /**
     * Returns to the menu with the menu canvas's subState set to 0 and its first item relabelled
     * "Play Again".
     */
    private void returnToMenu() {
        Sumo_M2.state = GameScreenCanvas.startAgainSummary;
        midlet.menuCanvas.subState = 0;
        midlet.menuCanvas.mainMenuItems[0] = "Play Again";
        midlet.display.setCurrent(midlet.menuCanvas);
    }

    /**
     * Requests a full-screen repaint. Since paint steps the game, each repaint that is carried out
     * advances it by one frame.
     */
    public final void repaintRegion() {
        repaint(0,  0,   screenWidth,    screenHeight);
    }

	
}
