package eu.lanribex.infosign;

import java.util.List;

/**
 * The registered info signs as they are stored in JSON.
 */
public class InfoSignList {
    private List<SignLocation> signLocations;

    public InfoSignList(List<SignLocation> signLocations) {
        this.signLocations = signLocations;
    }

    public List<SignLocation> getSignLocations() {
        return signLocations;
    }
}
