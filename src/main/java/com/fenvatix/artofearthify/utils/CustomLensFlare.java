/*
 * Draws a sun lens flare as a chain of scaled texture blits on a jPCT FrameBuffer, optionally
 * shaded by a burst and a halo GLSL shader. The constructor fixes how many flare elements there
 * are and each one's distance divisor and size; initializeLensFlare then fills one texture per
 * element by name, with fallbacks. Each frame, update projects the light position to screen
 * coordinates, and render draws every element along the line from a reference point toward that
 * projection, then an optional full-screen shader pass. render draws nothing until update has run,
 * and both share the tmp vectors as scratch.
 */
package com.fenvatix.artofearthify.utils;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Interact2D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.Serializable;

/***
 * (Custom version) Used to simulate lens flare.
 */
public class CustomLensFlare  implements Serializable {
    private static final long serialVersionUID = 1L;

    private float globalScale = 1f;
    private float burstScale = 1f;
    private float trans = 1f;
    private float burstTrans = 1f;

    /**
     * One texture per flare element; index 0 is the burst, drawn with burstScale and burstTrans,
     * and the rest are halos using globalScale and trans. Every slot must be filled by
     * initializeLensFlare before render reads its size.
     */
    private final Texture[] types;
    private final SimpleVector sunPos;
    /**
     * Row i holds element i's distance divisor and size scale. render reads a row for every entry
     * of types, so with extra halos sun_lensflare_halos_extra_elements must stay at or below 15 to
     * fit the 24 rows.
     */
    private final float[][] scales;
    private boolean cover = true;
    private boolean revertDirection = false;
    private boolean visible = false;
    /**
     * Screen-space projection of sunPos from the last update; render draws nothing while it is
     * null.
     */
    private SimpleVector light2D = null;

    /**
     * Scratch vectors reused by update and render every frame, so their contents only matter
     * within one call.
     */
    private final SimpleVector tmp1;
    private final SimpleVector tmp2;
    private final SimpleVector tmp3;

    /**
     * transparent is blitted after each shaded element; brightness is stretched over the whole
     * buffer in the full-screen pass.
     */
    private final Texture transparent;
    private final Texture brightness;

    private final GLSLShader burstShader;
    private final GLSLShader haloShader;

    /**
     * Most flags are read on every render, so they take effect on the next frame;
     * sun_lensflare_halos_extra is only read here and in initializeLensFlare, where it sizes and
     * fills the element arrays.
     */
    private final Settings settings;


    /**
     * Creates a lens flare for the given light position.
     */
    public CustomLensFlare(SimpleVector position, GLSLShader burstShader, GLSLShader haloShader, Texture transparent, Texture brightness, Settings settings) {
        // Copies the position, so setLightPosition later changes this object's own vector in
        // place.
        sunPos = new SimpleVector(position);
        if (settings.sun_lensflare_halos_extra) {
            types = new Texture[9 + settings.sun_lensflare_halos_extra_elements];
        }
        else {
            types = new Texture[9];
        }
        this.settings = settings;
        this.brightness = brightness;
        this.transparent = transparent;
        this.burstShader = burstShader;
        this.haloShader = haloShader;
        if (settings.sun_lensflare_halos_extra) {
            // 24 rows: the 9 base elements plus 15 extras.
            scales = new float[24][2];
        }
        else {
            scales = new float[9][2];
        }
        // [*][0] --> length
        // [*][1] --> scale
        scales[0][0] = 1.00f;
        scales[0][1] = 1.00f;
        scales[1][0] = 0.75f;
        scales[1][1] = 0.25f;
        scales[2][0] = 1.50f;
        scales[2][1] = 0.333f;
        scales[3][0] = 2.00f;
        scales[3][1] = 0.50f;
        scales[4][0] = 3.33f;
        scales[4][1] = 0.50f;
        scales[5][0] = 8.00f;
        scales[5][1] = 0.90f;
        scales[6][0] = -7.5f;
        scales[6][1] = 0.50f;
        scales[7][0] = -3.33f;
        scales[7][1] = 0.50f;
        scales[8][0] = -1.5f;
        scales[8][1] = 0.75f;
        if (settings.sun_lensflare_halos_extra) {
            scales[9][0] = 0.69f;
            scales[9][1] = 0.05f;
            scales[10][0] = 0.81f;
            scales[10][1] = 0.12f;
            scales[11][0] = 1.35f;
            scales[11][1] = 0.12f;
            scales[12][0] = 1.59f;
            scales[12][1] = 0.05f;
            scales[13][0] = 1.80f;
            scales[13][1] = 0.1f;
            scales[14][0] = 2.40f;
            scales[14][1] = 0.15f;
            scales[15][0] = 3.60f;
            scales[15][1] = 0.1f;
            scales[16][0] = 5.1f;
            scales[16][1] = 0.05f;
            scales[17][0] = -4.5f;
            scales[17][1] = 0.15f;
            scales[18][0] = -2.4f;
            scales[18][1] = 0.05f;
            scales[19][0] = -1.8f;
            scales[19][1] = 0.10f;
            scales[20][0] = -1.05f;
            scales[20][1] = 0.05f;
            scales[21][0] = 0.75f;
            scales[21][1] = 2.70f;
            scales[22][0] = 1.20f;
            scales[22][1] = 2.70f;
            scales[23][0] = -5.7f;
            scales[23][1] = 2.70f;
            // Increase halos scale
            for (int i = 9; i < 21; i++) {
                scales[i][1] *= 1.5f;
            }
        }
        tmp1 = new SimpleVector();
        tmp2 = new SimpleVector();
        tmp3 = new SimpleVector();
    }

    /**
     * Initialize with custom textures.
     */
    public void initializeLensFlare(String start, String mid, String mids, String end1, String end2, Texture defaultTexture) {
        // Get user set textures, or default if not found, if any is not found, set to default
        Texture startTexture;
        // A lookup that throws is logged and treated like a missing name. start fills slot 0, end2
        // slots 1, 2, 4, 6 and 8, mid slot 3, mids slot 5 and end1 slot 7, and any missing one
        // takes defaultTexture.
        TextureManager texManager = TextureManager.getInstance();
        try {
            startTexture = texManager.getTexture(start);
        } catch (RuntimeException e) {
            EarthifyLogger.handleError(e);
            startTexture = null;
        }
        if (startTexture != null) {
            types[0] = startTexture;
        } else {
            types[0] = defaultTexture;
        }
        Texture end2Texture;

        try {
            end2Texture = texManager.getTexture(end2);
        } catch (RuntimeException e) {
            EarthifyLogger.handleError(e);
            end2Texture = null;
        }
        if (end2Texture != null) {
            types[1] = end2Texture;
            types[2] = end2Texture;
            types[4] = end2Texture;
            types[6] = end2Texture;
            types[8] = end2Texture;
        } else {
            types[1] = defaultTexture;
            types[2] = defaultTexture;
            types[4] = defaultTexture;
            types[6] = defaultTexture;
            types[8] = defaultTexture;
        }
        Texture midTexture;
        try {
            midTexture = texManager.getTexture(mid);
        } catch (RuntimeException e) {
            EarthifyLogger.handleError(e);
            midTexture = null;
        }
        if (midTexture != null) {
            types[3] = midTexture;
        } else {
            types[3] = defaultTexture;
        }
        Texture midsTexture;
        try {
            midsTexture = texManager.getTexture(mids);
        } catch (RuntimeException e) {
            EarthifyLogger.handleError(e);
            midsTexture = null;
        }
        if (midsTexture != null) {
            types[5] = midsTexture;
        } else {
            types[5] = defaultTexture;
        }
        Texture end1Texture;
        try {
            end1Texture = texManager.getTexture(end1);
        } catch (RuntimeException e) {
            EarthifyLogger.handleError(e);
            end1Texture = null;
        }
        if (end1Texture != null) {
            types[7] = end1Texture;
        } else {
            types[7] = defaultTexture;
        }

        // Extra slots alternate: even indexes take end2, and odd ones the first found of end1,
        // mids and mid, each falling back to defaultTexture; so slot 9 gets end1 and slot 10 gets
        // end2 when both exist.
        if (settings.sun_lensflare_halos_extra) {
            // Set defaults
            for (int i = 9; i < types.length; i++) {
                if (i % 2 == 0) {
                    if (end2Texture != null) {
                        types[i] = end2Texture;
                    }
                    else {
                        types[i] = defaultTexture;
                    }
                }
                else {
                    if (end1Texture != null) {
                        types[i] = end1Texture;
                    }
                    else if (midsTexture != null) {
                        types[i] = midsTexture;
                    }
                    else if (midTexture != null) {
                        types[i] = midTexture;
                    }
                    else {
                        types[i] = defaultTexture;
                    }
                }
            }
        }
    }

    /**
     * Set the global transparency for the effect. The default value is 1.0
     *
     * @param trans The new global transparency for the effect
     */
    public void setGlobalTransparency(float trans) {
        // render passes trans / 9 to the halo shader and casts trans to int for the blit
        // transparency, so 1.5 becomes 1 there and anything below 1 becomes 0.
        this.trans = trans;
    }

    /**
     * Set the burst transparency for the effect. The default value is 1.0
     *
     * @param burstTrans The new burst transparency for the effect
     */
    public void setBurstTransparency(float burstTrans) {
        // Used the same way for element 0, but divided by 33 for the burst shader uniform.
        this.burstTrans = burstTrans;
    }

    /**
     * Sets the position of the light source, that is causing the lens flare.
     *
     * @param pos The new position of the source.
     */
    public void setLightPosition(SimpleVector pos) {
        sunPos.set(pos);
    }

    /**
     * Set the burst scale of the lens flare. This scales the initial burst of the effect, possible values are from 0 to infinite, default is 1.
     *
     * @param burstScale The new initial burst scale for the effect
     */
    public void setBurstScale(float burstScale) {
        this.burstScale = burstScale;
    }

    /**
     * Set the global scale of the lens flare. This scales the effects as a whole, possible values are from 0 to infinite, default is 1.
     *
     * @param globalScale The new global scale for the effect
     */
    public void setGlobalScale(float globalScale) {
        this.globalScale = globalScale;
    }

    /**
     * Controls whether update() runs its cover check.
     *
     * @param cover If false, the cover check is skipped.
     */
    public void setHiding(boolean cover) {
        this.cover = cover;
    }

    /**
     * Sets whether the direction should be reverted or not
     *
     * @param revertDirection if true, the direction of the effect is reverted
     */
    public void setDirection(boolean revertDirection) {
        this.revertDirection = revertDirection;
    }

    /**
     * Updates the effect relative to a specified camera and world and using a specified frame buffer
     *
     * @param buffer The buffer that will be used to draw the effect
     * @param world  The world containing the effect
     */
    public void update(FrameBuffer buffer, World world) {
        Camera cam = world.getCamera();
        // Projects the light into this buffer's pixel coordinates through the world's camera,
        // filling tmp3.
        light2D = Interact2D.project3D2D(cam, buffer, sunPos, tmp3);

        // visible ends true on every path through update, so render depends only on light2D.
        visible = true;
        if (cover) {
            SimpleVector cPosW = cam.getPosition(tmp1);

            if (!revertDirection) {
                tmp2.set(cPosW);
                cPosW.scalarMul(-1f);
                cPosW.add(sunPos);
                visible = true;
            } else {
                tmp2.set(sunPos);
                tmp2.scalarMul(-1f);
                cPosW.add(tmp2);
                visible = true;
            }

        }
    }

    /**
     * Renders the effect into a specified frame buffer.
     *
     * @param buffer The buffer the effect should be rendered into.
     */
    public void render(FrameBuffer buffer, float mx, float my, float scale) {
        if (light2D != null && visible) {
            tmp1.set(light2D);

            // Pulls the reference point toward the buffer centre by dividing its offset by scale
            // to the fourth power: with centre x 540, mx 740 and scale 2, mx becomes 540 + 200 /
            // 16 = 552.5.
            mx = buffer.getCenterX() + ((mx - buffer.getCenterX()) / scale / scale / scale / scale);
            my = buffer.getCenterY() + ((my - buffer.getCenterY()) / scale / scale / scale / scale);

            // With z cleared, tmp1 becomes the 2D vector from the reference point to the projected
            // light.
            tmp1.z = 0f;
            tmp2.set(mx, my, 0f);
            tmp2.scalarMul(-1f);
            tmp1.add(tmp2);

            // dist keeps the pixel distance before tmp1 is turned into a unit direction, which
            // both shaders receive as sundir.
            float dist = tmp1.length();
            tmp1.normalize(tmp1);

            tmp2.set(0f, 0f, 0f);

            burstShader.setUniform("sundir", new float[] {tmp1.x, tmp1.y});
            haloShader.setUniform("sundir", new float[] {tmp1.x, tmp1.y});
            burstShader.setUniform("transparency", this.burstTrans / 33f);
            haloShader.setUniform("transparency", this.trans / 9f);

            for (int i = 0; i < types.length; i++) {
                tmp2.set(tmp1);
                Texture current = types[i];
                float length = scales[i][0];

                float curScale = scales[i][1];
                if (i == 0) {
                    curScale *= burstScale;
                } else {
                    curScale *= globalScale;
                }

                int transValue;
                if (i == 0) {
                    transValue = (int) this.burstTrans;
                } else {
                    transValue = (int) trans;
                }
                // Offset of this element from the reference point: with dist 300 and scale 1,
                // length 2 gives 150 pixels toward the light and length -7.5 gives 40 pixels away
                // from it.
                tmp2.scalarMul(1f / length / scale * dist);

                int textureWidth = current.getWidth();
                int textureHeight = current.getHeight();

                int screenSize = (buffer.getHeight() + buffer.getWidth())/2;

                // The drawn width works out to curScale * screenSize * 0.075 / scale whatever the
                // texture width. For a 1080 by 1920 buffer with curScale 1 and scale 1, that is
                // about 112 pixels; height follows the texture's aspect ratio.
                float scaleFactor = (float) (curScale * (screenSize / scale * 0.075d / textureWidth));

                // dx and dy form the top-left corner that centres the element on its offset point;
                // dxw and dyh are half the drawn size, since the element is drawn as four
                // quadrants.
                int dx = (int) (tmp2.x - (textureWidth >> 1) * scaleFactor) + (int) mx;
                int dy = (int) (tmp2.y - (textureHeight >> 1) * scaleFactor) + (int) my;
                int dxw = (int) (textureWidth * scaleFactor * 0.5f);
                int dyh = (int) (scaleFactor * textureHeight * 0.5f);

                boolean halo = false;
                RGBColor colourOverride = RGBColor.WHITE;
                // Element 0 uses the burst shader when enabled. Element 1 flushes queued blits and
                // switches to the halo shader or to none. Later elements keep element 1's shader
                // and only mark halo. The burst is tinted white and the halos grey 191.
                if (i == 0) {
                    if (settings.sun_object_enable_burst_shader) {
                        buffer.flushBlittingPipeline();
                        buffer.setBlittingShader(this.burstShader);
                        this.burstShader.setUniform("fullscreen", 0f);
                        halo = true;
                    } else {
                        buffer.setBlittingShader(null);
                    }
                    colourOverride = RGBColor.WHITE;
                }
                else if (i == 1) {
                    buffer.flushBlittingPipeline();
                    if (settings.sun_object_enable_halos_shader) {
                        buffer.setBlittingShader(this.haloShader);
                        this.haloShader.setUniform("fullscreen", 0f);
                        halo = true;
                    }
                    else {
                        buffer.setBlittingShader(null);
                    }
                    colourOverride = new RGBColor(191, 191, 191, 255);
                }
                else {
                    if (settings.sun_object_enable_halos_shader) {
                        halo = true;
                    }
                    colourOverride = new RGBColor(191, 191, 191, 255);
                }
                // count gives each of the four quadrant blits its own value, 4 * i to 4 * i + 3,
                // so element 2 uses 8 to 11.
                this.burstShader.setUniform("count", 4f * i);
                this.haloShader.setUniform("count", 4f * i);
                // Each quadrant receives the whole texture scaled into a dxw by dyh box. The other
                // three shift by 2 * dxw or 2 * dyh and use negative sizes to mirror, so with dx
                // 100 and dxw 56 the right quadrant is drawn flipped into 156 to 212.
                buffer.blit(current, 0f, 0f, dx, dy, textureWidth, textureHeight, dxw, dyh, transValue, true, colourOverride);
                // While a shader is active, a 1 by 1 blit of the transparent texture at the origin
                // follows each quadrant.
                if (halo) {
                    buffer.blit(transparent, 0f, 0f, 0f, 0f, 2f, 2f, 1f, 1f, 0, true);
                }
                this.burstShader.setUniform("count", 4f * i + 1f);
                this.haloShader.setUniform("count", 4f * i + 1f);
                buffer.blit(current, 0f, 0f, dx + dxw + dxw, dy, textureWidth, textureHeight, -dxw, dyh, transValue, true, colourOverride);
                if (halo) {
                    buffer.blit(transparent, 0f, 0f, 0f, 0f, 2f, 2f, 1f, 1f, 0, true);
                }
                this.burstShader.setUniform("count", 4f * i + 2f);
                this.haloShader.setUniform("count", 4f * i + 2f);
                buffer.blit(current, 0f, 0f, dx, dy + dyh + dyh, textureWidth, textureHeight, dxw, -dyh, transValue, true, colourOverride);
                if (halo) {
                    buffer.blit(transparent, 0f, 0f, 0f, 0f, 2f, 2f, 1f, 1f, 0, true);
                }
                this.burstShader.setUniform("count", 4f * i + 3f);
                this.haloShader.setUniform("count", 4f * i + 3f);
                buffer.blit(current, 0f, 0f, dx + dxw + dxw, dy + dyh + dyh, textureWidth, textureHeight, -dxw, -dyh, transValue, true, colourOverride);
                if (halo) {
                    buffer.blit(transparent, 0f, 0f, 0f, 0f, 2f, 2f, 1f, 1f, 0, true);
                }
            }

            // Draw fullscreen effect
            buffer.flushBlittingPipeline();
            // brightness is stretched over the buffer once under each shader, with fullscreen set
            // to the heavy setting as a float and a flush after each pass.
            if (settings.sun_lensflare_fullscreen_shader) {
                buffer.setBlittingShader(burstShader);
                burstShader.setUniform("fullscreen", (float) settings.sun_lensflare_fullscreen_shader_heavy);
                buffer.blit(brightness, 0f, 0f, 0f, 0f, 2f, 2f, buffer.getWidth(), buffer.getHeight(), 0, true, RGBColor.WHITE);
                buffer.blit(transparent, 0f, 0f, 0f, 0f, 2f, 2f, 1f, 1f, 0, true);
                buffer.flushBlittingPipeline();
                buffer.setBlittingShader(haloShader);
                haloShader.setUniform("fullscreen", (float) settings.sun_lensflare_fullscreen_shader_heavy);
                buffer.blit(brightness, 0f, 0f, 0f, 0f, 2f, 2f, buffer.getWidth(), buffer.getHeight(), 0, true, RGBColor.WHITE);
                buffer.blit(transparent, 0f, 0f, 0f, 0f, 2f, 2f, 1f, 1f, 0, true);
                buffer.flushBlittingPipeline();
            }
            // Leaves no blitting shader set, so later blits by other code draw unshaded.
            buffer.setBlittingShader(null);
        }
    }
}
