/*
 * Mod entry point; its constructor registers the casting left-click handler on the global NeoForge
 * event bus.
 */
package dev.ixvano.polymorphic_tinkers;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(PolymorphicTinkers.MOD_ID)
public class PolymorphicTinkersMod {

    public PolymorphicTinkersMod() {
        NeoForge.EVENT_BUS.addListener(CastingClickHandler::onLeftClick);
    }
}
