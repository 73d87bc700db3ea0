package me.galvinix.blood_sorrow_timer.client.mixins;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import me.galvinix.blood_sorrow_timer.client.BloodSorrowTimerClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to handle spell keybind detection for spell cast tracking.
 *
 * <p>
 * This mixin checks key presses during input handling and notifies
 * the BloodSorrowTimerClient when spell keybinds are pressed.
 * </p>
 *
 * <h3>Implementation Notes</h3>
 * <ul>
 * <li>Uses reflection to read the key binding's ID, trying several possible
 * field names</li>
 * <li>Caches spell keybind references for efficient checking</li>
 * <li>Only tracks Wynncraft spell caster keys (first, second, third,
 * fourth)</li>
 * </ul>
 *
 * @see BloodSorrowTimerClient#onKeybindPressed(String) for handling
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientMixin {
	// Cache keybind references to avoid repeated lookups
	private static final Map<String, class_304> cachedSpellKeys = new HashMap<>();
	/**
	 * The cache is built once per session; keybinds added after the first call are never picked
	 * up.
	 */
	private static boolean cacheBuilt = false;

	// Spell key IDs we want to track (Wynncraft-specific keybinds)
	private static final String[] WATCHED_KEY_IDS = {
			"key.wynncraft-spell-caster.spell.first",
			"key.wynncraft-spell-caster.spell.second",
			"key.wynncraft-spell-caster.spell.third",
			"key.wynncraft-spell-caster.spell.fourth"
	};

	/**
	 * Get the translation key ID from a key binding using reflection.
	 * <p>
	 * Tries several candidate field names and falls back to toString().
	 * </p>
	 */
	private static String getKeyId(class_304 key) {
		// Try different field names; field_1660 is translationKey under intermediary names
		String[] fieldNames = { "translationKey", "field_1660", "id", "name", "bindingName" };

		for (String fieldName : fieldNames) {
			try {
				// A failed lookup (no such field or not accessible) is swallowed and the next
				// candidate name is tried.
				Field f = class_304.class.getDeclaredField(fieldName);
				f.setAccessible(true);
				Object val = f.get(key);
				if (val instanceof String id) {
					return id;
				}
			} catch (Exception ignored) {
			}
		}
		// If no field holds a String, toString() is compared instead, and it only matches if it
		// equals a watched ID.
		return key.toString();
	}

	/**
	 * Inject at the start of input handling to check spell keybind states.
	 * This runs every tick and detects key presses.
	 */
	@Inject(method = "method_1508", at = @At("HEAD"))
	private void onHandleInputEvents(CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		if (client == null || client.field_1690 == null)
			return;

		// Build cache on first call
		if (!cacheBuilt) {
			// An ID listed twice would just overwrite the same map entry, so each watched key is
			// stored at most once.
			for (class_304 key : client.field_1690.field_1839) {
				String id = getKeyId(key);
				for (String watchedId : WATCHED_KEY_IDS) {
					if (watchedId.equals(id)) {
						cachedSpellKeys.put(watchedId, key);
					}
				}
			}
			cacheBuilt = true;
		}

		// Check each cached spell key for press
		// method_1436 returns true once per press (consumes the press)
		for (Map.Entry<String, class_304> entry : cachedSpellKeys.entrySet()) {
			// Polling here consumes the press, so other handlers reading the same key this tick
			// will not see it.
			if (entry.getValue().method_1436()) {
				BloodSorrowTimerClient.onKeybindPressed(entry.getKey());
			}
		}
	}
}
