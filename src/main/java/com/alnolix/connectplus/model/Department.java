/*
 * Holds a department's numeric id and name, both fixed at construction since there are no setters.
 */
package com.alnolix.connectplus.model;

public class Department {
    private int id;
    private String department;

    public Department(int id, String department) {
        this.id = id;
        this.department = department;
    }

    public int getId() {
        return id;
    }

    public String getDepartment() {
        return department;
    }

    /**
     * Returns the name, so an ArrayAdapter shows it.
     */
    @Override
    public String toString() {
        // A null name given at construction comes back as null here.
        return department;
    }
}
