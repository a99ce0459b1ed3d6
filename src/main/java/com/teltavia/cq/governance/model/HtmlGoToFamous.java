package com.teltavia.cq.governance.model;

/**
 * pushToController's goToFamous call: {"Android":"goToFamous","iOS":..,"par":{"id":..}}, par.id
 * being the item whose comments open.
 */
public class HtmlGoToFamous {

    private ParEntity par;

    public ParEntity getPar() {
        return par;
    }

    public static class ParEntity {
        private String id;

        public String getId() {
            return id;
        }
    }
}
