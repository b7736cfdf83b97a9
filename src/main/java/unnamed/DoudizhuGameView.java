/*
 * Runs a three-seat climbing card game in which the touch player (seat 0) is always landlord and
 * the right (1) and left (2) seats are played by the computer. resetGame deals the cards and calls
 * layout; onGameTouch either toggles card selection or routes to playSelected or a pass, while
 * onScoreUpdate triggers playAi for computer seats after an idle delay. Both play paths classify
 * cards with parseCombo and test them with beats against the shared trick state (lastCombo,
 * lastPlayed, lastPlayer, passCount), then call nextTurn or endRound. layout must run again
 * whenever the player's hand size changes, because drawing and touch hit-testing both read its
 * geometry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DoudizhuGameView extends BaseGameView {
    /**
     * Hands are reached by seat through turn: seat 0 uses this list, seat 1 uses rightHand and
     * seat 2 uses leftHand, as playAi and drawSeat select them.
     */
    public final ArrayList<Card> playerHand = new ArrayList<Card>();
    public final ArrayList<Card> rightHand = new ArrayList<Card>();
    public final ArrayList<Card> leftHand = new ArrayList<Card>();
    public final Random random = new Random();
    public int turn = 0;
    /**
     * The combo the next play must beat; null means the current seat leads freely, which hides the
     * pass button and lets beats accept any legal combo.
     */
    public Combo lastCombo;
    /**
     * -1 while the trick is clear; otherwise the seat of the last play, used to label the cards
     * shown in the middle.
     */
    public int lastPlayer = -1;
    public ArrayList<Card> lastPlayed = new ArrayList<Card>();
    /**
     * Consecutive passes since the last play; at two, both other seats have declined and nextTurn
     * clears the trick.
     */
    public int passCount;
    /**
     * Selection flags indexed by position in playerHand; 20 covers the landlord's full 17 + 3
     * cards, and the array is replaced whenever the hand changes so stale indices never carry
     * over.
     */
    public boolean[] selected = new boolean[20];
    public String message = "";
    public float messageTimer;
    /**
     * Set only by endRound and kept apart from the inherited gameOver; either flag stops computer
     * turns in onScoreUpdate.
     */
    public boolean gameOver2;
    public boolean landlordWon;
    /**
     * Accumulates while a computer seat is to move; playAi runs once it exceeds 760, then it
     * restarts from zero.
     */
    public float idleTime;

    /**
     * Geometry filled by layout and read by drawGame and onGameTouch, so touches land exactly
     * where cards and buttons are drawn.
     */
    public float cardWidth;
    public float cardHeight;
    public float cardSpacing;
    public float handLeft;
    public float handTop;
    public float playButtonLeft;
    public float playButtonRight;
    public float passButtonLeft;
    public float passButtonRight;
    public float buttonTop;
    public float buttonHeight;

    public DoudizhuGameView(Context context) {
        super(context);
        keySuffix = "doudizhu";
        label = "斗地主";
    }

    @Override
    public void resetGame() {
        playerHand.clear();
        rightHand.clear();
        leftHand.clear();
        ArrayList<Card> deck = new ArrayList<Card>();
        // Ranks 3 to 15 in four suits give 52 cards (rankName shows 14 as A and 15 as 2); the
        // jokers, ranks 16 and 17 with suit -1, bring the deck to 54.
        for (int rank = 3; rank <= 15; rank++) {
            for (int suit = 0; suit < 4; suit++) {
                deck.add(new Card(rank, suit));
            }
        }
        deck.add(new Card(16, -1));
        deck.add(new Card(17, -1));
        Collections.shuffle(deck, random);
        // Deals round-robin from the top: 17 rounds of three use 51 cards and leave exactly 3 for
        // the landlord.
        for (int i = 0; i < 17; i++) {
            playerHand.add(deck.remove(0));
            rightHand.add(deck.remove(0));
            leftHand.add(deck.remove(0));
        }
        // The landlord (the player) takes the remaining three cards.
        while (!deck.isEmpty()) {
            playerHand.add(deck.remove(0));
        }
        // Sorting after the deal fixes hand order, which selected indices and pickCards'
        // first-match choice both follow.
        sortCards(playerHand);
        sortCards(rightHand);
        sortCards(leftHand);
        // Fresh flags because the hand was rebuilt; layout then fits the 20-card fan that hit
        // tests rely on.
        selected = new boolean[20];
        turn = 0;
        lastCombo = null;
        lastPlayer = -1;
        lastPlayed.clear();
        passCount = 0;
        idleTime = 0;
        message = "你是地主，先出牌";
        messageTimer = 2000;
        gameOver2 = false;
        landlordWon = false;
        score = 0;
        layout();
    }

    @Override
    public boolean shouldDrawScore() {
        return false;
    }

    @Override
    public void onScoreUpdate(int delta) {
        if (messageTimer > 0) {
            messageTimer -= delta;
        }
        // Computer seats move one play per expiry of the idle delay; seat 0 never advances here,
        // so the game waits on touch input.
        if (!gameOver2 && !gameOver && turn != 0) {
            idleTime += delta;
            if (idleTime > 760) {
                idleTime = 0;
                playAi();
            }
        }
    }

    @Override
    public void drawGame(Canvas canvas) {
        drawBackground(canvas, 0xFF0E1E14, 0x2255C98A);
        fillPaint.setColor(0xFF1D3226);
        canvas.drawCircle(viewWidth / 2f, viewHeight * 0.44f, viewWidth * 0.46f, fillPaint);
        drawSeat(canvas, 1, viewWidth - dp(52), dp(66), rightHand.size());
        drawSeat(canvas, 2, dp(52), dp(66), leftHand.size());

        drawRoundRect(canvas, viewWidth / 2f - dp(30), dp(24), viewWidth / 2f + dp(30), dp(48), 0x55FB7299, dp(12));
        drawText(canvas, "地主", viewWidth / 2f, dp(41), 12, 0xFFFFD3E0, Paint.Align.CENTER);
        // Fits the last trick into 60% of the width: overlap is the smaller of 72% of a card and
        // the room per gap, e.g. cardW 30, viewWidth 400 and 10 cards give area 210, 210/9 = 23.3
        // against 21.6, so overlap is 21.6 and the row spans 224.4, centred.
        if (!lastPlayed.isEmpty()) {
            float cardW = dp(30);
            float cardH = cardW * 1.4f;
            int count = lastPlayed.size();
            float area = viewWidth * 0.6f - cardW;
            float overlap = Math.min(cardW * 0.72f, area / Math.max(1, count - 1));
            float total = cardW + overlap * (count - 1);
            float left = viewWidth / 2f - total / 2f;
            float top = viewHeight * 0.30f;
            drawText(canvas, (lastPlayer == 0 ? "你" : lastPlayer == 1 ? "右家" : "左家") + "：" + comboName(lastCombo), viewWidth / 2f, top - dp(10), 11, 0xFF9AA0AB, Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                drawCard(canvas, left + overlap * i, top, cardW, cardH, lastPlayed.get(i), false, true);
            }
        }
        if (messageTimer > 0) {
            drawText(canvas, message, viewWidth / 2f, viewHeight * 0.52f, 12, 0xCCFFFFFF, Paint.Align.CENTER);
        }

        // Drawn left to right so later cards overlap earlier ones; selected cards are lifted by
        // dp(16).
        for (int i = 0; i < playerHand.size(); i++) {
            float x = handLeft + cardSpacing * i;
            float y = handTop - (selected[i] ? dp(16) : 0);
            drawCard(canvas, x, y, cardWidth, cardHeight, playerHand.get(i), selected[i], false);
        }
        if (turn == 0 && !gameOver2) {
            boolean startsTrick = lastCombo == null;
            drawRoundRect(canvas, playButtonLeft, buttonTop, playButtonRight, buttonTop + buttonHeight, 0xFFFB7299, buttonHeight / 2f);
            drawText(canvas, "出牌", (playButtonLeft + playButtonRight) / 2f, buttonTop + buttonHeight / 2f + dp(5), 13, 0xFF1A1020, Paint.Align.CENTER);
            // Passing is offered only when there is a combo to answer; a seat leading a new trick
            // must play.
            if (!startsTrick) {
                drawRoundRect(canvas, passButtonLeft, buttonTop, passButtonRight, buttonTop + buttonHeight, 0x33FFFFFF, buttonHeight / 2f);
                drawText(canvas, "不出", (passButtonLeft + passButtonRight) / 2f, buttonTop + buttonHeight / 2f + dp(5), 13, 0xFFE8EAF0, Paint.Align.CENTER);
            }
        } else if (!gameOver2) {
            drawText(canvas, turn == 1 ? "右家出牌中…" : "左家出牌中…", viewWidth / 2f, handTop - dp(30), 12, 0xFF9AA0AB, Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onGameTouch(MotionEvent event) {
        // Only finger-down acts, and every event is consumed even when nothing is hit.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return true;
        if (gameOver2) return true;
        float x = event.getX();
        float y = event.getY();
        // The button band is widened by dp(8) above and below; touches inside it never reach the
        // cards, and a touch missing both buttons is swallowed.
        if (turn == 0 && y >= buttonTop - dp(8) && y <= buttonTop + buttonHeight + dp(8)) {
            if (x >= playButtonLeft && x <= playButtonRight) {
                playSelected();
                return true;
            }
            // Mirrors the pass path in playAi: count the pass, drop the selection and hand the
            // turn on.
            if (lastCombo != null && x >= passButtonLeft && x <= passButtonRight) {
                passCount++;
                showMessage("你选择不出");
                selected = new boolean[20];
                nextTurn();
            }
            return true;
        }
        // Touches above the hand are ignored, with a dp(20) margin so cards lifted by dp(16)
        // remain tappable.
        if (y < handTop - dp(20)) return true;
        // Scans from the rightmost card because later cards are drawn on top, so the first hit is
        // the visible card.
        for (int i = playerHand.size() - 1; i >= 0; i--) {
            float left = handLeft + cardSpacing * i;
            if (x >= left && x <= left + cardWidth) {
                selected[i] = !selected[i];
                return true;
            }
        }
        return true;
    }

    @Override
    public String getGameOverTitle() {
        return landlordWon ? "地主获胜！" : "农民获胜";
    }

    /**
     * Rejects without changing state, showing a message, when nothing is selected, the cards form
     * no legal combo, or beats refuses them against lastCombo.
     */
    public void playSelected() {
        ArrayList<Card> cards = new ArrayList<Card>();
        for (int i = 0; i < playerHand.size(); i++) {
            if (selected[i]) cards.add(playerHand.get(i));
        }
        if (cards.isEmpty()) {
            showMessage("先点要出的牌");
            return;
        }
        sortCards(cards);
        Combo combo = parseCombo(cards);
        if (combo == null) {
            showMessage("这不是合法的牌型");
            return;
        }
        if (!beats(combo, lastCombo)) {
            showMessage("压不过上家的 " + comboName(lastCombo));
            return;
        }
        // Cards leave the hand only after validation; selection and layout are reset because
        // positions shift, and an emptied hand ends the round before nextTurn.
        for (Card card : cards) playerHand.remove(card);
        lastPlayed = cards;
        lastCombo = combo;
        lastPlayer = 0;
        // Any play resets the pass streak, so the trick clears only after two passes in a row
        // following this play.
        passCount = 0;
        selected = new boolean[20];
        layout();
        showMessage("你出了 " + comboName(combo));
        if (playerHand.isEmpty()) {
            endRound(true);
            return;
        }
        nextTurn();
    }

    /**
     * Runs one computer move for the seat in turn: findResponse returns cards or null to pass, a
     * play replaces the trick state as playSelected does, and an emptied hand ends the round as a
     * farmer win.
     */
    public void playAi() {
        ArrayList<Card> hand = turn == 1 ? rightHand : leftHand;
        ArrayList<Card> cards = findResponse(hand, lastCombo);
        if (cards == null) {
            passCount++;
            showMessage((turn == 1 ? "右家" : "左家") + " 不出");
            nextTurn();
            return;
        }
        for (Card card : cards) hand.remove(card);
        lastPlayed = new ArrayList<Card>(cards);
        // Re-derived from the chosen cards so lastCombo holds what parseCombo gives for them.
        lastCombo = parseCombo(cards);
        lastPlayer = turn;
        passCount = 0;
        showMessage((turn == 1 ? "右家" : "左家") + " 出了 " + comboName(lastCombo));
        if (hand.isEmpty()) {
            endRound(false);
            return;
        }
        nextTurn();
    }

    // Picks the cards an AI hand plays against the last combo, or null to pass.
    public ArrayList<Card> findResponse(ArrayList<Card> hand, Combo lastCombo) {
        // Indexed directly by rank, so 18 slots reach the big joker at 17.
        int[] counts = new int[18];
        for (Card card : hand) counts[card.rank]++;
        // When leading: a last card, or the whole hand if it forms one non-single combo, empties
        // the hand; otherwise the lowest single goes out.
        if (lastCombo == null) {
            if (hand.size() == 1) return new ArrayList<Card>(hand);
            Combo combo = parseCombo(hand);
            if (combo != null && combo.type != 1) return new ArrayList<Card>(hand);
            for (int rank = 3; rank <= 17; rank++) {
                if (counts[rank] > 0) return pickCards(hand, rank, 1);
            }
            return null;
        }
        // Each case scans ranks upward and answers with the lowest rank strictly above the last
        // main rank of the same type; pickCards takes the first matching cards in hand order.
        switch (lastCombo.type) {
            case 1:
                for (int i = 3; i <= 17; i++) {
                    if (counts[i] > 0 && i > lastCombo.rank) return pickCards(hand, i, 1);
                }
                break;
            case 2:
                for (int i = 3; i <= 17; i++) {
                    if (counts[i] >= 2 && i > lastCombo.rank) return pickCards(hand, i, 2);
                }
                break;
            case 3:
                for (int i = 3; i <= 17; i++) {
                    if (counts[i] >= 3 && i > lastCombo.rank) return pickCards(hand, i, 3);
                }
                break;
            // The kicker is the lowest-ranked card outside the chosen triple, whatever group it
            // belongs to.
            case 4:
                for (int i = 3; i <= 17; i++) {
                    if (counts[i] >= 3 && i > lastCombo.rank) {
                        ArrayList<Card> cards = pickCards(hand, i, 3);
                        Card kicker = findKicker(hand, cards);
                        if (kicker != null) {
                            cards.add(kicker);
                            return cards;
                        }
                    }
                }
                break;
            // The triple is the lowest beating rank, and the pair is the lowest other rank holding
            // two or more cards.
            case 5:
                for (int i = 3; i <= 17; i++) {
                    if (counts[i] >= 3 && i > lastCombo.rank) {
                        for (int j = 3; j <= 17; j++) {
                            if (j != i && counts[j] >= 2) {
                                ArrayList<Card> cards = pickCards(hand, i, 3);
                                cards.addAll(pickCards(hand, j, 2));
                                return cards;
                            }
                        }
                    }
                }
                break;
            // Straights keep the last length and must top out at 14; a start is skipped while its
            // top is not above the last top, e.g. against 5–9 (rank 9, length 5) starts 3 to 5 are
            // skipped and 6–10 is tried first.
            case 6:
                for (int first = 3; first + lastCombo.length - 1 <= 14; first++) {
                    if (first + lastCombo.length - 1 <= lastCombo.rank) continue;
                    boolean ok = true;
                    for (int i = first; i < first + lastCombo.length; i++) {
                        if (counts[i] < 1) ok = false;
                    }
                    if (ok) {
                        ArrayList<Card> cards = new ArrayList<Card>();
                        for (int i = first; i < first + lastCombo.length; i++) cards.addAll(pickCards(hand, i, 1));
                        return cards;
                    }
                }
                break;
            // Pair chains follow the same search, needing two cards of each rank in the run.
            case 7:
                for (int first = 3; first + lastCombo.length - 1 <= 14; first++) {
                    if (first + lastCombo.length - 1 <= lastCombo.rank) continue;
                    boolean ok = true;
                    for (int i = first; i < first + lastCombo.length; i++) {
                        if (counts[i] < 2) ok = false;
                    }
                    if (ok) {
                        ArrayList<Card> cards = new ArrayList<Card>();
                        for (int i = first; i < first + lastCombo.length; i++) cards.addAll(pickCards(hand, i, 2));
                        return cards;
                    }
                }
                break;
        }
        // With no ordinary answer, the joker pair is spent only when six or fewer cards remain.
        if (hand.size() <= 6 && counts[16] == 1 && counts[17] == 1) {
            ArrayList<Card> cards = new ArrayList<Card>();
            cards.addAll(pickCards(hand, 16, 1));
            cards.addAll(pickCards(hand, 17, 1));
            return cards;
        }
        // A bomb of ranks 3 to 15 follows, lowest first, only when eight or fewer cards remain and
        // never against a bomb or the joker pair.
        if (lastCombo.type != 8 && lastCombo.type != 9 && hand.size() <= 8) {
            for (int i = 3; i <= 15; i++) {
                if (counts[i] == 4) return pickCards(hand, i, 4);
            }
        }
        return null;
    }

    /**
     * Returns the lowest-ranked card of hand not in excluded (the first of equal ranks in hand
     * order), or null when every card is excluded.
     */
    public Card findKicker(ArrayList<Card> hand, ArrayList<Card> excluded) {
        Card best = null;
        for (Card card : hand) {
            if (excluded.contains(card)) continue;
            if (best == null || card.rank < best.rank) best = card;
        }
        return best;
    }

    /**
     * Takes up to count cards of the rank in hand order and may return fewer; callers check counts
     * beforehand.
     */
    public ArrayList<Card> pickCards(ArrayList<Card> hand, int rank, int count) {
        ArrayList<Card> result = new ArrayList<Card>();
        for (Card card : hand) {
            if (card.rank == rank && result.size() < count) result.add(card);
        }
        return result;
    }

    /**
     * Only seat 0 is landlord, so playerWon decides landlordWon; the score of 100 or 0 is set
     * before the inherited endGame.
     */
    public void endRound(boolean playerWon) {
        gameOver2 = true;
        landlordWon = playerWon;
        score = playerWon ? 100 : 0;
        endGame();
    }

    /**
     * Two passes in a row mean both opponents declined, so the trick is cleared and the seat after
     * them, the last player, leads: e.g. you play, right passes (1), left passes (2), and turn
     * wraps to 0 with a free lead.
     */
    public void nextTurn() {
        if (passCount >= 2) {
            passCount = 0;
            lastCombo = null;
            lastPlayed.clear();
            lastPlayer = -1;
        }
        turn = (turn + 1) % 3;
        if (turn == 0 && lastCombo == null) showMessage("你可以自由出牌");
    }

    /**
     * Messages stay visible for 1800 delta units, counted down in onScoreUpdate.
     */
    public void showMessage(String text) {
        message = text;
        messageTimer = 1800;
    }

    /**
     * Cards are at most 14.5% of the width and 1.42 times as tall; spacing is 66% of a card unless
     * the fan would overflow, e.g. viewWidth 400, cardWidth 50, dp(12) as 12 and 20 cards give
     * min(33, 338/19 = 17.8), a fan about 388 wide.
     */
    public void layout() {
        cardWidth = Math.min(dp(48), viewWidth * 0.145f);
        cardHeight = cardWidth * 1.42f;
        float spacing = cardWidth;
        if (playerHand.size() > 1) {
            spacing = Math.min(spacing * 0.66f, (viewWidth - dp(12) - cardWidth) / (playerHand.size() - 1));
        }
        cardSpacing = spacing;
        float fanWidth = cardWidth + cardSpacing * (playerHand.size() - 1);
        handLeft = (viewWidth - fanWidth) / 2f;
        // Buttons sit above the hand and right-aligned, with pass to the left of play; onGameTouch
        // tests these same bounds.
        handTop = viewHeight - cardHeight - dp(12);
        buttonHeight = dp(34);
        buttonTop = handTop - buttonHeight - dp(12);
        playButtonRight = viewWidth - dp(12);
        playButtonLeft = playButtonRight - dp(84);
        passButtonRight = playButtonLeft - dp(10);
        passButtonLeft = passButtonRight - dp(72);
    }

    /**
     * Draws a seat badge with its card count; the label turns pink and a ring appears while that
     * seat is to move.
     */
    public void drawSeat(Canvas canvas, int seat, float cx, float cy, int count) {
        fillPaint.setColor(0xFF2E4033);
        canvas.drawCircle(cx, cy, dp(20), fillPaint);
        fillPaint.setColor(0xFF3E5443);
        canvas.drawCircle(cx, cy, dp(16), fillPaint);
        drawText(canvas, seat == 1 ? "右" : "左", cx, cy + dp(5), 13, 0xFFB9E3C4, Paint.Align.CENTER);
        drawText(canvas, "农民 · " + count + " 张", cx, cy + dp(34), 10, turn == seat ? 0xFFFB7299 : 0xFF8A909C, Paint.Align.CENTER);
        if (turn == seat) drawRoundRectStroke(canvas, cx - dp(22), cy - dp(22), cx + dp(22), cy + dp(22), 0x88FB7299, dp(22), dp(1.6f));
    }

    /**
     * Jokers (16, 17) show two stacked characters; other cards show rank and suit symbol, in red
     * for the big joker and suits 1 and 2.
     */
    public void drawCard(Canvas canvas, float x, float y, float width, float height, Card card, boolean highlight, boolean small) {
        drawRoundRect(canvas, x, y, x + width, y + height, 0xFFF7F8FA, dp(5));
        drawRoundRectStroke(canvas, x, y, x + width, y + height, highlight ? 0xFFFB7299 : 0x33000000, dp(5), dp(1));
        boolean red = card.rank == 17 || card.suit == 1 || card.suit == 2;
        int color = red ? 0xFFE53935 : 0xFF23262D;
        String rank = rankName(card.rank);
        float rankSize = small ? 8.5f : (width < dp(36) ? 10 : 12.5f);
        if (card.rank >= 16) {
            drawTextLeft(canvas, card.rank == 17 ? "大" : "小", x + width * 0.16f, y + height * 0.30f, rankSize, color);
            drawTextLeft(canvas, "王", x + width * 0.16f, y + height * 0.58f, rankSize, color);
        } else {
            drawTextLeft(canvas, rank, x + width * 0.12f, y + height * 0.30f, rankSize, color);
            drawTextLeft(canvas, suitSymbol(card.suit), x + width * 0.12f, y + height * 0.56f, rankSize * 0.9f, color);
        }
        if (!small && width > dp(34)) {
            // ANDing with 0x44FFFFFF keeps the RGB and cuts the fully opaque alpha to 0x44 for a
            // faint centred rank.
            drawText(canvas, rank, x + width * 0.5f, y + height * 0.78f, rankSize * 1.1f, color & 0x44FFFFFF, Paint.Align.CENTER);
        }
    }

    public static void sortCards(ArrayList<Card> cards) {
        Collections.sort(cards, new CardComparator());
    }

    // Classifies a set of cards into a combo, or null if it is not a legal play.
    public static Combo parseCombo(ArrayList<Card> cards) {
        // Types follow comboName: 1 single, 2 pair, 3 triple, 4 triple with one, 5 triple with
        // pair, 6 straight, 7 pair chain, 8 bomb, 9 joker pair; length is set only for sequences.
        int size = cards.size();
        if (size == 0) return null;
        int[] counts = new int[18];
        for (Card card : cards) counts[card.rank]++;
        // Checked first because the two jokers have different ranks and no later test would accept
        // them.
        if (size == 2 && counts[16] == 1 && counts[17] == 1) return makeCombo(9, 17, 0);
        // only is the first card's rank; allOne stays true only while every present rank equals
        // it.
        int only = cards.get(0).rank;
        if (size == 1) return makeCombo(1, only, 0);
        boolean allOne = true;
        int triple = -1;
        int singles = 0;
        int distinct = 0;
        int pairs = 0;
        int minRank = 99;
        int maxRank = 0;
        for (int i = 3; i <= 17; i++) {
            int count = counts[i];
            if (count == 0) continue;
            distinct++;
            maxRank = Math.max(maxRank, i);
            minRank = Math.min(minRank, i);
            if (i != only) allOne = false;
            if (count == 3) triple = i;
            if (count == 2) pairs++;
            if (count == 1) singles++;
            // Four of a kind returns at once only as exactly four cards; four of a rank inside a
            // larger set matches none of the later checks and yields null.
            if (count == 4 && size == 4) return makeCombo(8, i, 0);
        }
        if (size == 2 && allOne) return makeCombo(2, only, 0);
        if (size == 3 && allOne) return makeCombo(3, only, 0);
        if (size == 4 && allOne) return makeCombo(8, only, 0);
        if (size == 4 && triple > 0 && singles == 1) return makeCombo(4, triple, 0);
        if (size == 5 && triple > 0 && pairs == 1) return makeCombo(5, triple, 0);
        // Five or more distinct singles, contiguous and topping at 14, e.g. 5,6,7,8,9 gives type
        // 6, rank 9, length 5.
        if (size >= 5 && (singles == size && distinct == size && maxRank <= 14 && maxRank - minRank == size - 1)) {
            return makeCombo(6, maxRank, size);
        }
        // Three or more consecutive pairs below 15, e.g. 3,3,4,4,5,5 gives type 7, rank 5, length
        // 3 counted in pairs.
        if (size >= 6 && size % 2 == 0 && pairs == size / 2 && distinct == size / 2 && maxRank <= 14 && maxRank - minRank == distinct - 1) {
            return makeCombo(7, maxRank, distinct);
        }
        return null;
    }

    public static Combo makeCombo(int type, int main, int length) {
        Combo combo = new Combo();
        combo.type = type;
        combo.rank = main;
        combo.length = length;
        return combo;
    }

    /**
     * The joker pair beats all and nothing beats it; a bomb beats any other type; otherwise type
     * and length must match and the main rank must be higher, e.g. 4–8 beats 3–7, while 3–8 cannot
     * answer 3–7.
     */
    public static boolean beats(Combo combo, Combo last) {
        if (combo == null) return false;
        if (last == null) return true;
        if (combo.type == 9) return true;
        if (last.type == 9) return false;
        if (combo.type == 8 && last.type != 8) return true;
        if (combo.type != last.type) return false;
        if (combo.length != last.length) return false;
        return combo.rank > last.rank;
    }

    public static String comboName(Combo combo) {
        if (combo == null) return "";
        switch (combo.type) {
            case 1:
                return "单张";
            case 2:
                return "对子";
            case 3:
                return "三张";
            case 4:
                return "三带一";
            case 5:
                return "三带二";
            case 6:
                return "顺子";
            case 7:
                return "连对";
            case 8:
                return "炸弹";
            case 9:
                return "王炸";
            default:
                return "";
        }
    }

    /**
     * Ranks 3 to 10 fall through and are shown as their number.
     */
    public static String rankName(int rank) {
        switch (rank) {
            case 11:
                return "J";
            case 12:
                return "Q";
            case 13:
                return "K";
            case 14:
                return "A";
            case 15:
                return "2";
            case 16:
                return "小";
            case 17:
                return "大";
            default:
                return "" + rank;
        }
    }

    /**
     * Jokers carry suit -1 and get an empty symbol.
     */
    public static String suitSymbol(int suit) {
        switch (suit) {
            case 0:
                return "♠";
            case 1:
                return "♥";
            case 2:
                return "♦";
            case 3:
                return "♣";
            default:
                return "";
        }
    }
}
