// Stand-in for the Bukkit API: an entity in a world. Nothing is rendered and nothing falls here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private Location location;
    private String customName;
    private boolean persistent = true;

    public Entity(Location location) {
        this.location = location.clone();
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean visible) {
    }

    public void setGravity(boolean gravity) {
    }

    // A persistent entity is saved with the world; the stand-in server drops the others at a restart.
    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }
}
