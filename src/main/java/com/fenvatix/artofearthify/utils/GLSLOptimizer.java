/*
 * Optimizes GLSL shader source through a page loaded in a WebView and saves the result as an
 * optimized shader file. The constructor enables JavaScript, starts loading the page, and
 * registers SourceReader under the name JSInterface. optimize stores the shader name, type and
 * source, then injects a javascript: URL that calls the page's optimize_glsl and passes its output
 * to SourceReader.getSource. getSource retries through optimize, reports an error, or saves the
 * result, reading the same fields optimize set.
 */
package com.fenvatix.artofearthify.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenvatix.artofearthify.ArtOfEarthifyActivity;

public class GLSLOptimizer{
    /**
     * Set by onPageFinished; optimize does not check it, and optimize_glsl is available only after
     * the page has loaded.
     */
    public boolean ready = false;
    boolean fragmentShader = true;
    String shaderName = "earth_fragment";
    /**
     * Last source passed to optimize, kept for retries.
     */
    public String code = "void main(){gl_FragColor=vec4(1.0);}";

    public final Activity activity;
    public final Settings settings;
    final WebView view;
    public final Context context;

    public GLSLOptimizer(Activity activity, Settings settings){
        this.activity = activity;
        this.context = activity;
        this.settings = settings;

        this.view = new WebView(activity);
        this.view.getSettings().setJavaScriptEnabled(true);

        this.view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ready = true;
            }
        });

        this.view.loadUrl("https://glsl-optimizer.example/");
        this.view.addJavascriptInterface(new SourceReader(), "JSInterface");
    }

    public void optimize(boolean fragmentShader, String name, String code){
        this.shaderName = name;
        this.fragmentShader = fragmentShader;
        this.code = code;

        String shaderType;

        if (fragmentShader){
            shaderType = "FS";
        }
        else {
            shaderType = "VS";
        }

        // Splits on runs of CR and LF, so blank lines are dropped; each line becomes one element
        // of a JavaScript array.
        String[] lines = code.split("[\\r\\n]+");

        int glslVersion;

        // Only source starting with exactly #version 300 es is passed as version 3; all other
        // source is passed as 2.
        if (code.startsWith("#version 300 es")){
            glslVersion = 3;
        }
        else {
            glslVersion = 2;
        }

        // The third argument to optimize_glsl evaluates to false in optimizeFS and true in
        // optimizeVS.
        String script = "javascript: function optimizeFS(source){\n" +
                "\tvar res = optimize_glsl( source, " + glslVersion + ", \"fs\" === \"vs\");\n" +
                "\twindow.JSInterface.getSource(res);\n" +
                "\treturn res;\n" +
                "      }" +
                "\n\n      function optimizeVS(source){\n" +
                "\tvar res = optimize_glsl( source, " + glslVersion + ", \"vs\" === \"vs\");\n" +
                "\twindow.JSInterface.getSource(res);\n" +
                "\treturn res;\n" +
                "      }" +
                "\n\n      function getResult(){\n" +
                "     \twindow.JSInterface.getSource(source.value);\n" +
                "      }\n" +
                "var sourceCode = [''";

        for(int i = 0, n = lines.length; i < n; ++i){
            // Escape each line so it stays inside the JavaScript string literal
            script = script + ",'" + lines[i].replace("\\", "\\\\").replace("'", "\\'") + "'";
        }

        // The leading empty string adds a newline before the first line; lines a and b join to a
        // newline, a, a newline, b.
        script = script + "].join(\"\\n\");";
        this.view.loadUrl(script + "optimize" + shaderType + "(sourceCode);");
    }

    public class SourceReader{
        /**
         * Retries of the current shader; reset once its result is accepted or given up on, so
         * each shader gets its own two retries.
         */
        private int attempt = 0;

        @JavascriptInterface
        public void getSource(final String glsl){
            // A result of 10 characters or fewer counts as no output. Attempts 0 and 1 each re-run
            // the shader; a short result at attempt 2 resets attempt and shows a failure toast, so
            // each shader runs at most three times.
            if (glsl.length() <= 10){
                if (attempt < 2){
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try {
                                Thread.sleep(50);
                            }catch (InterruptedException e){
                                EarthifyLogger.handleError(e);
                            }

                            optimize(fragmentShader, shaderName, code);
                        }
                    });
                    attempt++;
                }
                else{
                    attempt = 0;
                    if (activity instanceof ArtOfEarthifyActivity){
                        ((ArtOfEarthifyActivity) activity).toaster("Could not optimize " + shaderName + " shader: " + glsl, Toast.LENGTH_SHORT);
                    }
                    else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Could not optimize " + shaderName + " shader: " + glsl, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
           }
           else{
               attempt = 0;
               // A result starting with Error: is only shown; any other result longer than 10
               // characters is saved.
               if (glsl.startsWith("Error:")){
                   if (activity instanceof ArtOfEarthifyActivity){
                       ((ArtOfEarthifyActivity) activity).toaster("Error while optimizing " + shaderName + " shader: " + glsl, Toast.LENGTH_SHORT);
                   }
                   else {
                       activity.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               Toast.makeText(context, "Error while optimizing " + shaderName + " shader: " + glsl, Toast.LENGTH_SHORT).show();
                           }
                       });
                   }
               }
               else{
                   if (activity instanceof ArtOfEarthifyActivity) {
                       ((ArtOfEarthifyActivity) activity).toaster("Optimized " + shaderName + " shader", Toast.LENGTH_SHORT);
                   }
                   else {
                       activity.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               Toast.makeText(context, "Optimized " + shaderName + " shader", Toast.LENGTH_SHORT).show();
                           }
                       });
                   }
                   // The file name is the shader name followed by EarthifyShader's optimized
                   // postfix.
                   EarthifyLoader.writeShaderFile(shaderName + EarthifyShader.SHADER_OPTIMIZED_FILENAME_POSTFIX, glsl, context);
               }
           }
        }
    }
}
