// Plain stand-in for the AnyThink (TopOn) GDT adapter's com.anythink.network.gdt.GDTATInitManager.
package com.anythink.network.gdt;

public class GDTATInitManager {
    private static final GDTATInitManager INSTANCE = new GDTATInitManager();
    private GDTATCustomController customController;

    public static GDTATInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stored, never read here, unlike the adapter.
     */
    public void setGDTATCustomController(GDTATCustomController controller) {
        this.customController = controller;
    }
}
