package com.fenvatix.artofearthify.utils;

import android.media.audiofx.Visualizer;

import com.threed.jpct.GLSLShader;

/**
 * Turns captured FFT data into the visualizer scalar for the shaders,
 * the lens flare scalar and the values for the music bars.
 */
public class CustomOnDataCaptureListener implements Visualizer.OnDataCaptureListener {

    /**
     * Default size of the FFT capture array
     */
    public static final int DEFAULT_ARRAY_SIZE = 128;
    private final byte musicVisualizerSkipper;
    private byte[] fft;
    public float processedFft[];
    private final int freqRange;

    public final float LENS_FLARE_DEFAULT_BURST_SIZE;
    public final float LENS_FLARE_DEFAULT_SIZE;

    private float lastScalar;
    public float visualizerScalar,lensFlareScalar;

    public boolean noAudioMode;
    private byte noAudioSkipper;

    private final Settings settings;
    private final GLSLShader[] updatingShaders;

    /**
     * @param defaultBurstSize base lens flare burst size, tripled when the burst shader is enabled
     * @param defaultSize default lens flare size
     * @param freqRange which range of audio should the music visualizer listen to
     * @param settings the app settings
     * @param shaderList the shaders that have the "visualizer" uniform declared, in a fixed order
     */
    public CustomOnDataCaptureListener(float defaultBurstSize, float defaultSize, int freqRange, Settings settings, GLSLShader[] shaderList) {
        // Bars group bins by this count: from 10 bars up each bar covers one bin, with fewer
        // bars each covers more, e.g. 4 bars gives groups of 7.
        this.musicVisualizerSkipper = (byte) Math.max(1, 11 - settings.renderer_blit_music_bars_amount);
        fft = new byte[DEFAULT_ARRAY_SIZE];
        if(settings.advanced_visualizer_magnitude_mode){
            // In magnitude mode bins come in real/imaginary pairs, so only half as many bars are
            // needed: 128/2/7 = 9 with a skipper of 7.
            this.processedFft = new float[fft.length/2/musicVisualizerSkipper];
        }else{
            this.processedFft = new float[fft.length/musicVisualizerSkipper];
        }
        this.freqRange = freqRange;
        if(settings.sun_object_enable_burst_shader){
            LENS_FLARE_DEFAULT_BURST_SIZE = defaultBurstSize * 3;
        }else{
            LENS_FLARE_DEFAULT_BURST_SIZE = defaultBurstSize;
        }
        LENS_FLARE_DEFAULT_SIZE = defaultSize;
        // The smoothed scalar starts at its floor, so visualizerScalar begins at exactly 1 and the
        // listener starts in no-audio mode.
        lastScalar = LENS_FLARE_DEFAULT_BURST_SIZE;
        visualizerScalar = 1f;
        lensFlareScalar = LENS_FLARE_DEFAULT_BURST_SIZE;

        this.noAudioMode = true;
        this.noAudioSkipper = 0;

        this.settings = settings;
        updatingShaders = shaderList;
        // Shaders start neutral at 1 until the first handled capture sets a live value.
        for(GLSLShader s : shaderList) s.setUniform("visualizer",1f);
    }
    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {

    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fftData, int samplingRate) {
        if(!settings.advanced_visualizer_master_toggle) return;
        // The counter wraps every 10 captures, so in no-audio mode one capture in ten is handled.
        noAudioSkipper = (byte)(++noAudioSkipper % 10);
        if(noAudioMode){
            //Slow visualizer: only handle every tenth capture
            if(noAudioSkipper%10 != 0) return;
        }

        if (fftData.length != this.fft.length) {
            // Re-allocate fft when parameters are changed.
            this.fft = new byte[fftData.length];
            if(settings.advanced_visualizer_magnitude_mode){
                // Magnitude mode sizes this as (length/2+1)/skipper, while the constructor uses
                // length/2/skipper; with 128 bytes and a skipper of 1 that gives 65 here against
                // 64 there.
                this.processedFft = new float[(fftData.length/2+1)/musicVisualizerSkipper];
            }else{
                this.processedFft = new float[fftData.length/musicVisualizerSkipper];
            }
        }

        // Copy magnitudes into our internal fft array
        System.arraycopy(fftData, 0, this.fft, 0, fftData.length);

        float height = 0;
        // Scales the chosen bin to the real capture size, e.g. freqRange 10 with 256 bytes gives
        // index 20.
        int bottomN = freqRange * this.fft.length / DEFAULT_ARRAY_SIZE;
        if(settings.advanced_visualizer_magnitude_mode) {
            // Weighted average of the bin magnitudes around bottomN (weights 3, 6, 9, 6, 3)
            int center = bottomN / 2 * 2;
            float realCenter = getFftMagnitude(fft, center) / 128f;
            float imagCenter = getFftMagnitude(fft, center + 1) / 128f;
            int below1 = Math.max(0, center - 2);
            float realBelow1 = getFftMagnitude(fft, below1) / 128f;
            float imagBelow1 = getFftMagnitude(fft, below1 + 1) / 128f;
            int below2 = Math.max(0, center - 4);
            float realBelow2 = getFftMagnitude(fft, below2) / 128f;
            float imagBelow2 = getFftMagnitude(fft, below2 + 1) / 128f;
            int above1 = center + 2;
            float realAbove1 = getFftMagnitude(fft, Math.min(fft.length - 2, above1)) / 128f;
            float imagAbove1 = getFftMagnitude(fft, Math.min(fft.length - 1, above1) + 1) / 128f;
            int above2 = center + 4;
            float realAbove2 = getFftMagnitude(fft, Math.min(fft.length - 2, above2)) / 128f;
            float imagAbove2 = getFftMagnitude(fft, Math.min(fft.length - 1, above2) + 1) / 128f;

            // Dividing by sqrt(2) and multiplying by 128 maps a full-scale real/imaginary pair
            // back to about 128, the same range as the raw values.
            double magCenter = (float) (Math.sqrt(realCenter * realCenter + imagCenter * imagCenter) / Math.sqrt(2) * 128);
            double magBelow1 = (float) (Math.sqrt(realBelow1 * realBelow1 + imagBelow1 * imagBelow1) / Math.sqrt(2) * 128);
            double magAbove1 = (float) (Math.sqrt(realAbove1 * realAbove1 + imagAbove1 * imagAbove1) / Math.sqrt(2) * 128);
            double magBelow2 = (float) (Math.sqrt(realBelow2 * realBelow2 + imagBelow2 * imagBelow2) / Math.sqrt(2) * 128);
            double magAbove2 = (float) (Math.sqrt(realAbove2 * realAbove2 + imagAbove2 * imagAbove2) / Math.sqrt(2) * 128);

            // The weights add up to 9+6+6+3+3 = 27.
            height = (float) ((magCenter * 9 + magBelow1 * 6 + magAbove1 * 6 + magBelow2 * 3 + magAbove2 * 3) / 27);
        }else {
            // Weighted average of the raw values around bottomN (weights 1, 2, 3, 6, 9, 6, 3, 2, 1)
            height = 0;
            height += Math.abs(fft[Math.max(0,bottomN-4)])  * 1;
            height += Math.abs(fft[Math.max(0,bottomN-3)])   * 2;
            height += Math.abs(fft[Math.max(0,bottomN-2)])   * 3;
            height += Math.abs(fft[Math.max(0,bottomN-1)]) * 6;
            height += Math.abs(fft[bottomN]) * 9;
            height += Math.abs(fft[Math.min(fft.length-1,bottomN+1)]) * 6;
            height += Math.abs(fft[Math.min(fft.length-1,bottomN+2)])   * 3;
            height += Math.abs(fft[Math.min(fft.length-1,bottomN+3)])   * 2;
            height += Math.abs(fft[Math.min(fft.length-1,bottomN+4)])   * 1;
            // The weights add up to 1+2+3+6+9+6+3+2+1 = 33.
            height /= 33;
        }
        // Maps height 0..128 to a scalar between the burst size and twice the burst size; e.g.
        // height 64 with burst 1 gives 1.5.
        float scalar = height/128f;
        scalar *= LENS_FLARE_DEFAULT_BURST_SIZE;
        scalar += LENS_FLARE_DEFAULT_BURST_SIZE;

        if(settings.renderer_blit_music_bars) {
            for (int i = 0; i < processedFft.length; i++) {
                processedFft[i] = 0;

                // Each bar takes the highest value of its group of bins
                for (int x = 0; x < musicVisualizerSkipper; x++) {
                    float binValue;
                    if(settings.advanced_visualizer_magnitude_mode){
                        // The first and last bars take the DC and Nyquist values stored in fft[0]
                        // and fft[1]; every other bar reads the pairs of its own group.
                        if(i==0){
                            binValue = Math.abs(fft[0]);
                        }else if(i!=processedFft.length-1){
                            binValue = fft[(i*2*(musicVisualizerSkipper)+2*x)] / 128f;
                            float imaginary = fft[(i*2*(musicVisualizerSkipper)+2*x)+1] / 128f;
                            binValue = (float) (Math.sqrt(binValue * binValue + imaginary * imaginary) / Math.sqrt(2) * 128);
                        }else{
                            binValue = Math.abs(fft[1]);
                        }
                    }else{
                        binValue = Math.abs(fft[i * (musicVisualizerSkipper) + x]);
                    }
                    float barValue;
                    if(settings.advanced_visualizer_data_normalized){
                        // Scale to 0..1 and apply x*(2-x) three times to lift low values
                        if(binValue == 0) binValue +=0.27333f;
                        float normalized = binValue*0.0078125f;
                        normalized = normalized*(2-normalized);
                        normalized = normalized*(2-normalized);
                        barValue = normalized*(2-normalized);
                    }else{
                        barValue = binValue * 0.0078125f; //0.0078125 = 1/128
                    }

                    if(settings.advanced_visualizer_high_frequency_boost){
                        float boost;
                        if(settings.advanced_visualizer_boost_reactive_mode){
                            // Reactive mode scales the boost by how far the current scalar sits
                            // above the default, from 0 up to 1 times the strength.
                            boost = (scalar - LENS_FLARE_DEFAULT_BURST_SIZE)/LENS_FLARE_DEFAULT_BURST_SIZE * settings.advanced_visualizer_boost_strength/100f;
                        }else{
                            boost = (float)settings.advanced_visualizer_boost_strength/100;
                        }
                        // Higher bars get a smaller exponent, which raises their values
                        barValue = (float)(Math.pow(barValue,1.0-boost*i/(processedFft.length-1)));
                    }
                    processedFft[i] = Math.max(Math.abs(processedFft[i]), barValue);
                }
            }
        }

        //Smoothing: follow peaks immediately, decay slowly otherwise
        if (scalar > LENS_FLARE_DEFAULT_BURST_SIZE*1.02f) { //A 102% threshold for a new peak
            lastScalar = scalar;
        } else {
            // At one capture per call this takes roughly 600 calls to halve, so peaks fade slowly.
            lastScalar *= 0.9988776655443322; //Slow decay towards the default size
            if (lastScalar < LENS_FLARE_DEFAULT_BURST_SIZE) {
                lastScalar = LENS_FLARE_DEFAULT_BURST_SIZE;
            }
        }
        // Stays exactly 1 at rest, which the lens flare and audio-detection checks below compare
        // against; otherwise it lies between 1 and 2.
        visualizerScalar = lastScalar == LENS_FLARE_DEFAULT_BURST_SIZE ? 1f : 1f + (float)Math.sqrt((lastScalar - LENS_FLARE_DEFAULT_BURST_SIZE) / lastScalar);
        for(int k=0;k<updatingShaders.length;k++){
            boolean reacts;
            // The index order has to match the order of shaderList given to the constructor.
            switch(k){
                case 0: //Earth
                    reacts = settings.earth_object_shader_react_visualizer;
                    break;
                case 3: //Background
                    reacts = settings.background_object_shader_react_visualizer;
                    break;
                case 6:
                case 2:
                case 1:
                    reacts = true;
                    break;
                case 4: //Sun
                    reacts = settings.sun_object_shader_react_visualizer;
                    break;
                case 5: //Moon
                    reacts = settings.moon_object_shader_react_visualizer;
                    break;
                case 8: //Sun Lensflare
                    reacts = settings.sun_lensflare_visualizer_enabled;
                    break;
                case 7:
                    reacts = settings.sun_lensflare_visualizer_enabled;
                    break;
                default:
                    reacts = false;
                    break;
            }
            if(reacts) updatingShaders[k].setUniform("visualizer",visualizerScalar);
        }
        if(visualizerScalar == 1f || !settings.sun_lensflare_visualizer_enabled){
            lensFlareScalar = LENS_FLARE_DEFAULT_BURST_SIZE;
        }else{
            // A 75/25 blend keeps the flare near its default, e.g. visualizerScalar 1.4 gives 1.1
            // times the burst size.
            lensFlareScalar = LENS_FLARE_DEFAULT_BURST_SIZE * 0.75f + LENS_FLARE_DEFAULT_BURST_SIZE * 0.25f * visualizerScalar;
        }

        if(!noAudioMode){
            // Only a fully decayed scalar together with zero height switches to the slow,
            // one-in-ten handling.
            if(lastScalar == LENS_FLARE_DEFAULT_BURST_SIZE && height == 0){
                System.out.println("Slow Visualizer!");
                noAudioMode = true;
            }
        }else{
            //Try to detect audio again!
            if(lastScalar != LENS_FLARE_DEFAULT_BURST_SIZE || height != 0) {
                System.out.println("Fast Visualizer!");
                noAudioMode = false;
            }
        }
    }

    /**
     * Returns the value at index n, mapping the DC and Nyquist bins to
     * indices 0 and 1 and clamping past the end of the array.
     */
    public byte getFftMagnitude(byte[] fftOut,int n) {
        // Indices 0 and 1 both stand for DC and are read from fftOut[0]; the last two indices
        // stand for Nyquist and are read from fftOut[1].
        if (n == 0 || n == 1) {
            return fftOut[0];
        }
        if (n == (fftOut.length - 1) || n == (fftOut.length - 2)) {
            return fftOut[1];
        }
        if (n > (fftOut.length - 1)) {
            return fftOut[fftOut.length - 1];
        }
        return fftOut[n];
    }
}
