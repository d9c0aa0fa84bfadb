package id.co.tortevo.model.request.order;

import id.co.tortevo.api.voice.StarterPack;

/**
 * A starter pack picked for an order, with the limit of its category.
 */
public class CartItem {
    private StarterPack starterPack;
    private int limit;

    public CartItem(StarterPack starterPack, int limit) {
        this.starterPack = starterPack;
        this.limit = limit;
    }

    /**
     * This delegates to the starter pack, so a null starterPack throws here.
     */
    public String getName() {
        return starterPack.getName();
    }
}
