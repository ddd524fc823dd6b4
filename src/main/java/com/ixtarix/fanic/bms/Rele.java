package com.ixtarix.fanic.bms;

/**
 * One relay of the BMS list, with the name that the user gave it.
 */
public class Rele {

    /**
     * Null until setName is called; getName hands it back as it stands.
     */
    private String name;
    private boolean status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
