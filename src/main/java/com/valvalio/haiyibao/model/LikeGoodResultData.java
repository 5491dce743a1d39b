/*
 * Serializable holder for a LikeGoodsData object and a raw, untyped historyGuess list.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.List;

public class LikeGoodResultData implements Serializable{
    public LikeGoodsData mconfGuess;
    public List historyGuess;
}
