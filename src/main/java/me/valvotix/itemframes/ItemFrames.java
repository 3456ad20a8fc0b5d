/*
 * Stops players from hitting, breaking or using item frames unless they hold itemframes.admin, and
 * on right-click gives holders of itemframes.give a copy of the framed item. All three handlers
 * run through the one listener registered in onEnable.
 */
package me.valvotix.itemframes;

import org.bukkit.Sound;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemFrames extends JavaPlugin implements Listener {

    public static ItemFrames plugin;

    @Override
    public void onEnable(){

        // Registers this instance as both listener and owning plugin, and without it no handler
        // below fires.
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void playerInteractItemFrame(PlayerInteractEntityEvent e){
        if(e.getRightClicked() instanceof ItemFrame){


            if(!e.getPlayer().hasPermission(new Permission("itemframes.admin"))){
                e.setCancelled(true);
            }

            // Checked apart from the admin test, so a non-admin with give gets the item while the
            // cancelled click leaves it in the frame.
            if(e.getPlayer().hasPermission(new Permission("itemframes.give"))) {
                ItemFrame frame = (ItemFrame) e.getRightClicked();
                e.getPlayer().getInventory().addItem(frame.getItem());
                e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.LEVEL_UP, 1.0F, 10.0F);
            }
        }
    }

    @EventHandler
    public void itemframeDestroy(EntityDamageByEntityEvent e){

        // Damage from non-player sources is left alone.
        if(e.getDamager() instanceof Player) {
            if(e.getEntity() instanceof ItemFrame){
                Player p = (Player) e.getDamager();
                if(!p.hasPermission(new Permission("itemframes.admin"))){
                    e.setCancelled(true);
                }
            }
        }

    }

    @EventHandler
    public void itemframeBreak(HangingBreakByEntityEvent e){
        // Removal by non-player entities passes through.
        if(e.getRemover() instanceof Player && e.getEntity() instanceof ItemFrame && !e.getRemover().hasPermission(new Permission("itemframes.admin"))){
            e.setCancelled(true);
        }
    }
}
