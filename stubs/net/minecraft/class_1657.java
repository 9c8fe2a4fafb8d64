/* Stand-in for Minecraft's entity.player.PlayerEntity: abilities, the items in hand, attacking, messages. */
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1657 extends class_1297 {
    private final class_1656 abilities = new class_1656();
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);

    protected class_1657(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_1656 method_31549() { return abilities; }
    public class_1799 method_5998(class_1268 hand) { return hands.getOrDefault(hand, class_1799.field_8037); }
    public void method_6122(class_1268 hand, class_1799 stack) { hands.put(hand, stack); }

    /**
     * Always deals a flat 1 damage, unlike Minecraft, where the held item and attack cooldown set
     * the damage.
     */
    public void method_7324(class_1297 target) { target.method_5643(new class_1282(this), 1.0f); }

    public abstract void method_7353(class_2561 message, boolean overlay);
}
