/*
 * Unit tests check, with Mockito mocks instead of a running server, that the ItemFrames plugin
 * registers itself as a listener on enable and that its frame handlers let only players holding a
 * permission interact. A mocked server is installed once for the whole class. Each event test runs
 * a non-admin player and then an admin player against the same mocked frame and checks whether the
 * event ends up cancelled.
 */
package me.valvotix.itemframes;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.junit.Test;

public class ItemFramesTest {

    static {
        Bukkit.setServer(mock(Server.class, RETURNS_DEEP_STUBS));
    }

    /**
     * Only the methods stubbed in a test are faked, so onEnable and the handlers run their real
     * code.
     */
    ItemFrames plugin = mock(ItemFrames.class, CALLS_REAL_METHODS);
    ItemFrame frame = mock(ItemFrame.class, RETURNS_DEEP_STUBS);

    Player player(boolean admin){
        Player p = mock(Player.class, RETURNS_DEEP_STUBS);
        // The stub matches only calls that pass a Permission object, and answers admin for every
        // such permission.
        when(p.hasPermission(any(Permission.class))).thenReturn(admin);
        return p;
    }

    @Test
    public void startRegistersHandlers(){
        when(plugin.getServer()).thenReturn(Bukkit.getServer());
        plugin.onEnable();
        verify(Bukkit.getPluginManager()).registerEvents(plugin, plugin);
    }

    @Test
    public void rightClickOnFrame(){
        ItemStack item = frame.getItem();
        // false runs first, so its zero-times checks pass before the admin run adds the expected
        // single call.
        for(boolean admin : new boolean[]{false, true}){
            Player p = player(admin);
            PlayerInteractEntityEvent e = new PlayerInteractEntityEvent(p, frame);
            plugin.playerInteractItemFrame(e);
            assertEquals(!admin, e.isCancelled());
            verify(p.getInventory(), times(admin ? 1 : 0)).addItem(item);
            verify(p, times(admin ? 1 : 0)).playSound(any(), eq(Sound.LEVEL_UP), eq(1.0F), eq(10.0F));
        }
    }

    @Test
    public void hitOnFrame(){
        for(boolean admin : new boolean[]{false, true}){
            // The cause is null and the damage is 1; only the attacker's permission differs
            // between runs.
            EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(player(admin), frame, null, 1);
            plugin.itemframeDestroy(e);
            assertEquals(!admin, e.isCancelled());
        }
    }
}
