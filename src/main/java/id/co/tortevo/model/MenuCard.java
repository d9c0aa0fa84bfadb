/*
 * Holds a card's title, subtitle and three lists of menu strings, icon ints and Class objects,
 * with plain getters and setters and no JSON mapping.
 */
package id.co.tortevo.model;

import java.util.List;

public class MenuCard {

    public MenuCard(){

    }

    public String title;

    public String subtitle;

    public List<String> menu;

    public List<Integer> icon;

    public List<Class> action;

    public String getTitle(){
        return this.title;
    }

    public String getSubtitle(){
        return this.subtitle;
    }

    public List<String> getMenu(){
        return  menu;
    }

    public List<Integer> getIcon(){
        return icon;
    }

    public List<Class> getAction(){
        return action;
    }

    public void setTitle(String ttl){
        this.title = ttl;
    }

    public void setSubtitle(String st){
        this.subtitle = st;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getMenu; setIcon and setAction behave the same way.
     */
    public void setMenu(List<String> menu){
        this.menu = menu;
    }

    public void setIcon(List<Integer> icon){
        this.icon = icon;
    }

    public void setAction(List<Class> action){
        this.action = action;
    }
}
