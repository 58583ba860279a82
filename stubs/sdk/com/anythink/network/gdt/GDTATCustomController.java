// Plain stand-in for the AnyThink (TopOn) GDT adapter's com.anythink.network.gdt.GDTATCustomController (privacy switches).
package com.anythink.network.gdt;

public abstract class GDTATCustomController {
    /** Whether the GDT network may apply its privacy strategy (the app's consent). */
    public abstract boolean getAgreePrivacyStrategy();
}
