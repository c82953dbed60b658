package androidx.tracing;

import com.fenvatix.artofearthify.lw.DreamService;

/**
 * Static forwarders let callers reach these DreamService setters without calling them directly.
 */
public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ void m(DreamService dreamService, boolean z) {
        dreamService.setInteractive(z);
    }

    public static /* synthetic */ void m$1(DreamService dreamService, boolean z) {
        // Forwards the flag unchanged to DreamService.setFullscreen.
        dreamService.setFullscreen(z);
    }
}
