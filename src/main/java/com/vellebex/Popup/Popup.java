/*
 * Draws an end-of-round score panel that slides down the screen and then counts the score figures
 * up from zero. The constructor builds the font, five image buttons and a scene2d table on a fixed
 * 360x590 stage. startPopup must be called each time the panel is shown, to reset the slide
 * position and the count-up factor. render moves the panel, draws it with a ShapeRenderer,
 * SpriteBatch and the stage, and must run every frame. As an InputProcessor it forwards touches to
 * the stage so the buttons react, and on the back key it returns to the start screen.
 */
package com.vellebex.Popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.vellebex.Screen.MyGdxGame;

/**
 * Popup window-object.
 */
public class Popup implements InputProcessor
{
    private ShapeRenderer m_ShapeRenderer;
    private BitmapFont m_Font;
    private BitmapFont m_ButtonFont;

    //positioning properties
    private float m_Position;

    //achievement properties
    public int m_Score;
    /**
     * m_Score, m_Coins and m_Gems are read every frame by render, so the caller sets them before
     * or while the panel shows.
     */
    public int m_Coins;
    public int m_Gems;
    public String m_ScoreString;
    /**
     * Runs from 0 to 1 after the panel stops moving; every displayed number is multiplied by it,
     * which makes the figures count up.
     */
    public float m_ScoreDisplayFactor;

    //global references
    MyGdxGame m_Game;
    public Stage m_Stage;
    private Table m_Table;
    TextureRegion m_CoinTex;
    TextureRegion m_GemTex;
    SpriteBatch m_SpriteBatch;

    //buttons
    public TextButton m_RestartButton;
    public TextButton m_ExitButton;
    public TextButton m_SubmitButton;
    public TextButton m_AchievementButton;
    public TextButton m_LeaderboardButton;

    Texture m_PopupTexture;

    /**
     * The button textures come from m_Game.m_Manager, while the coin and gem regions and the
     * sprite batch are passed in. None of these are disposed by this class.
     */
    public Popup(MyGdxGame game, SpriteBatch sb, Camera camera, TextureRegion coinTex, TextureRegion gemTex)
    {
        m_Game = game;
        m_ShapeRenderer = new ShapeRenderer();
        m_ScoreString = new String();
        m_ScoreDisplayFactor = 0.0f;
        m_CoinTex = coinTex;
        m_GemTex = gemTex;
        m_SpriteBatch = sb;

        // Button layout uses this fixed 360x590 virtual size whatever the real window size; render
        // converts between the two.
        m_Stage = new Stage(360, 590, true);
        m_Table = new Table();
        m_Table.setFillParent(true);

        m_ShapeRenderer.setProjectionMatrix(camera.combined);

        FileHandle fontFileHandle = Gdx.files.internal("data/fonts/scorefont2.ttf");
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFileHandle);
        m_Font =  generator.generateFont(32);
        generator.dispose();

        // Scale the font to the screen size relative to the 360x590 layout
        float fontScaleFactorX = Gdx.graphics.getWidth()/360.0f;
        float fontScaleFactorY = Gdx.graphics.getHeight()/590.0f;
        m_Font.setScale(fontScaleFactorX, fontScaleFactorY);
        // Giving these characters equal advance widths keeps the text from shifting sideways while
        // the digits change during the count-up.
        m_Font.setFixedWidthGlyphs(" :SCOREscore0123456789xX+=");

        //create the buttons (defining the styles) and add them to the table structure.
        m_ButtonFont = new BitmapFont();
        TextureRegion buttonUpTex;
        TextureRegion buttonDownTex;

        buttonUpTex = m_Game.m_Manager.m_ButtonRestartUp;
        buttonDownTex = m_Game.m_Manager.m_ButtonRestartDown;
        TextButton.TextButtonStyle restartButtonStyle = new TextButton.TextButtonStyle();
        restartButtonStyle.up = new TextureRegionDrawable(buttonUpTex);
        restartButtonStyle.down = new TextureRegionDrawable(buttonDownTex);
        restartButtonStyle.font = m_ButtonFont;
        restartButtonStyle.fontColor = new Color(0, 0, 0, 1);
        m_RestartButton = new TextButton("", restartButtonStyle);

        buttonUpTex = m_Game.m_Manager.m_ButtonExitUp;
        buttonDownTex = m_Game.m_Manager.m_ButtonExitDown;
        TextButton.TextButtonStyle exitButtonStyle = new TextButton.TextButtonStyle();
        exitButtonStyle.up = new TextureRegionDrawable(buttonUpTex);
        exitButtonStyle.down = new TextureRegionDrawable(buttonDownTex);
        exitButtonStyle.font = m_ButtonFont;
        exitButtonStyle.fontColor = new Color(0, 0, 0, 1);
        m_ExitButton = new TextButton("", exitButtonStyle);

        buttonUpTex = m_Game.m_Manager.m_ButtonSubmitUp;
        buttonDownTex = m_Game.m_Manager.m_ButtonSubmitDown;
        TextButton.TextButtonStyle submitButtonStyle = new TextButton.TextButtonStyle();
        submitButtonStyle.up = new TextureRegionDrawable(buttonUpTex);
        submitButtonStyle.down = new TextureRegionDrawable(buttonDownTex);
        submitButtonStyle.font = m_ButtonFont;
        submitButtonStyle.fontColor = new Color(0, 0, 0, 1);
        m_SubmitButton = new TextButton("", submitButtonStyle);

        buttonUpTex = m_Game.m_Manager.m_ButtonAchievementUp;
        buttonDownTex = m_Game.m_Manager.m_ButtonAchievementDown;
        TextButton.TextButtonStyle achievementButtonStyle = new TextButton.TextButtonStyle();
        achievementButtonStyle.up = new TextureRegionDrawable(buttonUpTex);
        achievementButtonStyle.down = new TextureRegionDrawable(buttonDownTex);
        achievementButtonStyle.font = m_ButtonFont;
        achievementButtonStyle.fontColor = new Color(0, 0, 0, 1);
        m_AchievementButton = new TextButton("", achievementButtonStyle);

        buttonUpTex = m_Game.m_Manager.m_ButtonLeaderboardUp;
        buttonDownTex = m_Game.m_Manager.m_ButtonLeaderboardUp;
        TextButton.TextButtonStyle leaderboardButtonStyle = new TextButton.TextButtonStyle();
        leaderboardButtonStyle.up = new TextureRegionDrawable(buttonUpTex);
        leaderboardButtonStyle.down = new TextureRegionDrawable(buttonDownTex);
        leaderboardButtonStyle.font = m_ButtonFont;
        leaderboardButtonStyle.fontColor = new Color(0, 0, 0, 1);
        m_LeaderboardButton = new TextButton("", leaderboardButtonStyle);

        // Three rows: the exit button, then the submit button spanning three columns, then
        // achievement, leaderboard and restart side by side. The pixel paddings are in 360x590
        // stage units.
        m_Table.add(m_ExitButton).align(Align.left).width(32).height(32).padTop(110).padLeft(28).row();
        m_Table.add(m_SubmitButton).width(96).height(32).padTop(145).padLeft(40).colspan(3).row();
        m_Table.add(m_AchievementButton).width(64).height(64).align(Align.left).padLeft(60).padTop(60);
        m_Table.add(m_LeaderboardButton).width(64).height(64).align(Align.left).padLeft(5).padTop(60);
        m_Table.add(m_RestartButton).width(96).height(96).align(Align.left).padLeft(30).padTop(60);
        m_Table.row();
        m_Table.align(Align.top | Align.left);
        m_Stage.addActor(m_Table);
    }
    /**
     * This method needs to be called every time this popup should appear.
     * It initiates the movement and score display factor.
     */
    public void startPopup()
    {
        // Starting at half the screen height puts the panel's drawn rectangle above the visible
        // area before it slides in.
        m_Position = Gdx.graphics.getHeight()/2.0f;
        m_ScoreDisplayFactor = 0.0f;
    }

    /**
     * This method render the popup menu
     */
    public void render(float deltatime)
    {
        //change the position of the popup

        if(m_Position > -Gdx.graphics.getHeight()/2.0f)
        {
            // Slides 4000 pixels per second. On a 1180-pixel-tall screen it travels from 590 to
            // -590 in about 0.3 s.
            m_Position -= 4000.0f * deltatime;
        }
        else
        {
            // Snaps exactly to the resting position, and only then does the count-up begin.
            m_Position = -Gdx.graphics.getHeight()/2.0f;

            //value that defines how quick the scores get accumulated.
            if(m_ScoreDisplayFactor < 1.0f)
                m_ScoreDisplayFactor += 0.33f * deltatime;
            else
                m_ScoreDisplayFactor = 1.0f;
        }


        // m_Position is in screen pixels, so scaling by 590/height maps it onto the stage. With
        // height 1180 the factor is 0.5, and a position of -590 becomes -295 plus half the table
        // height.
        m_Table.setPosition(m_Table.getX(), m_Position*(590.0f/Gdx.graphics.getHeight())+m_Table.getHeight()/2);

        //draw the whole shape of the popup menu.
        //this is the first phase, it draws just a rectangle on position.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Standard alpha blending so the half-transparent panel colour lets the game show through.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        m_ShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        m_ShapeRenderer.setColor(0.3f, 0.35f, 0.5f, 0.5f);
        // Panel is 80% of the screen wide and 60% tall, with a 10% side margin. The coordinates
        // assume the camera is centered on the origin.
        m_ShapeRenderer.rect(
                -Gdx.graphics.getWidth()/2.0f + Gdx.graphics.getWidth()*0.1f,
                (m_Position + Gdx.graphics.getHeight()*0.2f),
                Gdx.graphics.getWidth() - Gdx.graphics.getWidth()*0.2f,
                Gdx.graphics.getHeight() - Gdx.graphics.getHeight()*0.4f);
        m_ShapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        //draw all the text and images
        m_ScoreString = " score:" + String.valueOf((int)(m_Score*m_ScoreDisplayFactor)) + "\n" + "+ 50x :" + String.valueOf((int)(m_Gems*50*m_ScoreDisplayFactor)) + "\n" + "x     :" +  String.valueOf((int)(m_Coins*m_ScoreDisplayFactor));
        // The score lines built above scale each value by the display factor, with the gem line
        // shown as gems times 50.
        m_SpriteBatch.begin();
        m_Font.drawMultiLine(m_SpriteBatch,m_ScoreString, Gdx.graphics.getWidth()/2.0f - Gdx.graphics.getWidth()*0.26f,(m_Position + Gdx.graphics.getHeight()/2.0f) + Gdx.graphics.getHeight()*0.78f);

        // Total = max(coins, 1) * (score + gems*50), scaled by the display factor. For score 120,
        // 2 gems and 3 coins the total is 3 * 220 = 660. With 0 coins the multiplier becomes 1,
        // giving 220 rather than 0.
        String res = String.valueOf((int)(Math.max(m_Coins,1)*(m_Score + m_Gems*50)*m_ScoreDisplayFactor));
        m_Font.draw(m_SpriteBatch,res,Gdx.graphics.getWidth()/2.0f - m_Font.getBounds(res).width + Gdx.graphics.getWidth()*0.16f,(m_Position + Gdx.graphics.getHeight()/2.0f) + Gdx.graphics.getHeight()*0.65f);
        // Icons are sized from the screen height (1/32 and 1/24 of it), so they scale with the
        // font and sit beside the coin and gem lines.
        m_SpriteBatch.draw(m_CoinTex,Gdx.graphics.getWidth()/2.0f + Gdx.graphics.getWidth()*0.01f,(m_Position + Gdx.graphics.getHeight()/2.0f) + Gdx.graphics.getHeight()*0.66f, Gdx.graphics.getHeight()/32.0f,Gdx.graphics.getHeight()/32.0f);
        m_SpriteBatch.draw(m_GemTex,Gdx.graphics.getWidth()/2.0f + Gdx.graphics.getWidth()*0.001f,(m_Position + Gdx.graphics.getHeight()/2.0f) + Gdx.graphics.getHeight()*0.699f, Gdx.graphics.getHeight()/24.0f,Gdx.graphics.getHeight()/24.0f);
        m_SpriteBatch.end();

        //draw a lightened rectangle on the score area
        m_ShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        m_ShapeRenderer.setColor(1.0f, 1.0f, 1.0f, 0.5f);
        // Height is h - 0.996h, that is 0.4% of the screen height. This gives a thin, 70%-wide
        // highlight line across the score area.
        m_ShapeRenderer.rect(
                -Gdx.graphics.getWidth()/2.0f + Gdx.graphics.getWidth()*0.15f,
                (m_Position + Gdx.graphics.getHeight()*0.654f),
                Gdx.graphics.getWidth() - Gdx.graphics.getWidth()*0.3f,
                Gdx.graphics.getHeight() - Gdx.graphics.getHeight()*0.996f);
        m_ShapeRenderer.end();

        // The stage is drawn last so the buttons appear over the panel and the text.
        m_Stage.act(deltatime);
        m_Stage.draw();
    }

    /**
     * Disposes only what this class created. The stage disposal also covers its table and buttons.
     */
    public void dispose()
    {
        m_ShapeRenderer.dispose();
        m_Font.dispose();
        m_ButtonFont.dispose();
        m_Stage.dispose();
    }

    @Override
    public boolean keyDown(int keycode)
    {
        // The back key leaves the popup for the start screen at any point during the slide or
        // count-up.
        if(keycode == Input.Keys.BACK)
        {
            m_Game.setScreen(MyGdxGame.EScreen.StartScreen);
        }
        // Returning false leaves the event unconsumed, so any later processor still receives it.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean mouseMoved (int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled (int amount)
    {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // Forwarding down and up events to the stage is what lets its buttons register presses,
        // since the stage only sees the touches passed here.
        m_Stage.touchDown(screenX, screenY, pointer, button);

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        m_Stage.touchUp(screenX, screenY, pointer, button);
        return false;
    }
}
