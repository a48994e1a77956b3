package com.game.usdk.model;

/**
 * An order the game asks to pay. amount is in fen.
 */
public class GameUOrder {
    private final String cpOrderId;
    private final String productName;
    private final int amount;

    public GameUOrder(String cpOrderId, String productName, int amount) {
        this.cpOrderId = cpOrderId;
        this.productName = productName;
        this.amount = amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }
}
