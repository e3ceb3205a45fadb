/*
 * Models a segment from a start point to an end point, kept both as integer endpoints and as a
 * polar pair (Distancia, Angulo in radians) measured from the start, plus sprite and drawing
 * attributes. SetInicio and SetFin change endpoints and then recompute the polar pair, while
 * setDistancia, setAngulo and setAnguloGrad change the polar pair and then move the end through
 * RecalcularPuntos. ReadInfoFromFile fills the fields from a ByteBuffer and resolves the sprite
 * region in a TextureAtlas. GetCopy and CopyFrom duplicate state, with the copy holding the same
 * Region reference.
 */
package FenvoVan;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.nio.ByteBuffer;
import com.badlogic.gdx.utils.Array;

public class Linea {

    static int s_cantElementos = 0;


    public int InicioX = 0;
    int InicioY, FinY, FinX;

    /**
     * Polar form of the end relative to the start; Angulo is in radians as produced by
     * GetAngleRadians.
     */
    public float Distancia = 0, Angulo = 0;

    public boolean UsarAnguloDelPadre = false;

    public boolean procesado = false;
    public boolean Activo = true;
    public boolean DrawInAdditive = false;
    public enum TipoDeContenido
    {
        Ninguno,
        Sprite,
        SpriteAnim
    }

    /**
     * setAtenuacion raises anything below 1 to 1, but ReadInfoFromFile assigns this field
     * directly.
     */
    float _atenuacion = 1;

    public boolean AtenuacionInversa = false;
    public boolean Procesado = false;

    public boolean LinkeadoAInicio = false;


    public int id = -1;
    public int idLink = -1;


    public String NombreDeEstaLinea = "";
    public String NombreLineaQueLinkea = "";


    public int ImagenOffsetX = 0;
    public int ImagenOffsetY = 0;
    public float ImagenOffsetAngulo = 0;

    public String NombreDeSpriteCargada = "";

    /**
     * Can stay null even when TieneImagenAsignada is true, if no atlas region matched the stored
     * name.
     */
    public TextureAtlas.AtlasRegion Region = null;
    public boolean TieneImagenAsignada = false;

    public float ScaleXImagen = 1;
    public float ScaleYImagen = 1;

    //es el ZOrder registrado para esta conexion
    public float ZOrder = 0;


    public float Opacity = 1;

    public void setAtenuacion(float value)
    {
        // Clamps to a minimum of 1, e.g. 0.5 becomes 1 while 2.5 is kept.
        _atenuacion = (value < 1)?(1):(value);
    }

    public float getAtenuacion()
    {
        return _atenuacion;
    }





    public boolean EstaLinkeado;


    public Linea() {

    }



    public Linea(int iniX, int iniY, int finX, int finY) {
        InicioX = iniX;
        InicioY = iniY;
        FinX = finX;
        FinY = finY;
        Distancia = 0;
        Angulo = 0;
        EstaLinkeado = false;

        // Derived from the endpoints, e.g. (0,0)-(3,4) gives Distancia 5 and Angulo atan(4/3) ≈
        // 0.927.
        Distancia = GetDistance();
        Angulo = GetAngleRadians();

        Opacity = 1;
        NombreDeSpriteCargada = "";

        ImagenOffsetX = 0;
        ImagenOffsetY = 0;
        ScaleXImagen = 1;
        ScaleYImagen = 1;
    }


    public void SetInicio(int x, int y)
    {
        InicioX = x;
        InicioY = y;
        Distancia = GetDistance();
        Angulo = GetAngleRadians();
    }

    /**
     * Shifts both points by the same offset so the start lands on (x,y); the vector is unchanged,
     * so Distancia and Angulo stay valid. Start (1,1), end (4,5), Move(10,10) gives end (13,14).
     */
    public void Move(int x, int y)
    {
        FinX += x - InicioX;
        FinY += y - InicioY;
        InicioX = x;
        InicioY = y;
    }

    public void SetFin(int x, int y)
    {
        FinX = x;
        FinY = y;
        Distancia = GetDistance();
        Angulo = GetAngleRadians();
    }


    /**
     * Keeps the start fixed and moves the end along the current angle.
     */
    public void setDistancia(float dis)
    {
        Distancia = dis;
        RecalcularPuntos();
    }


    public void setAngulo(float ang)
    {
        Angulo = ang;
        RecalcularPuntos();
    }

    public float getAnguloGrad()
    {
        return Angulo * 180 / ((float)Math.PI);
    }

    public void setAnguloGrad(float value)
    {
        Angulo = ((float)Math.PI)*value / 180.0f;
        RecalcularPuntos();
    }

    /**
     * Angle and distance are read as stored rather than recomputed from the endpoints, and the
     * image name is read only when the image flag is set.
     */
    public void ReadInfoFromFile(ByteBuffer buf, TextureAtlas atlas) {
        InicioX = General.GetInt(buf);
        InicioY = General.GetInt(buf);
        FinX = General.GetInt(buf);
        FinY = General.GetInt(buf);
        this.Angulo = General.GetFloat(buf);
        this.Distancia = General.GetFloat(buf);
        this.EstaLinkeado = General.GetBool(buf);
        this.LinkeadoAInicio = General.GetBool(buf);
        this.idLink = General.GetInt(buf);
        this.id = General.GetInt(buf);
        this.TieneImagenAsignada = General.GetBool(buf);
        if(TieneImagenAsignada) {
            String imgName = General.GetStringLower(buf);
            Region = atlas.findRegion(imgName);
            // The scan takes the first region whose name matches ignoring case; if none matches,
            // Region remains null.
            if(Region == null)
            {
                //si no hay coincidencia exacta, busco ignorando mayusculas
                Array<TextureAtlas.AtlasRegion> regions = atlas.getRegions();
                final int len = regions.size;
                for(int i = 0; i < len; i++)
                {
                    if(regions.get(i).name.compareToIgnoreCase(imgName) == 0)
                    {
                        Region = regions.get(i);
                        break;
                    }
                }
            }
        }
        this.ImagenOffsetX = General.GetInt(buf);
        this.ImagenOffsetY = General.GetInt(buf);
        this.ImagenOffsetAngulo = General.GetFloat(buf);
        this.ZOrder = General.GetFloat(buf);
        this.ScaleXImagen = General.GetFloat(buf);
        this.ScaleYImagen = General.GetFloat(buf);
        this.Opacity = General.GetFloat(buf);
        this._atenuacion = General.GetFloat(buf);
        this.AtenuacionInversa = General.GetBool(buf);
    }

    public float GetDistance() {
        return (float)Math.sqrt(Math.pow(InicioX - FinX, 2) + Math.pow(InicioY - FinY, 2));
    }


    /**
     * The differences are squared, so their sign order does not matter.
     */
    public static float GetDistance(int x1, int y1, int x2, int y2) {
        return (float)(Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y2 - y1, 2)));
    }


    /**
     * Returns the angle from start to end in the range [0, 2π), and 0 when both points coincide.
     * Vertical segments are handled apart because atan would divide by zero.
     */
    public float GetAngleRadians() {
        float PI = (float)Math.PI;

        float tempAngle;

        if (InicioX == FinX) {
            if (InicioY > FinY) {
                tempAngle = (float)((Math.PI / 2.0) + PI);
            }
            else if (InicioY < FinY) {
                tempAngle = PI / 2.0f;
            }
            else {
                //mismo punto
                tempAngle = 0;
            }
        }
        else {
            // Here FinX differs from InicioX, so the division is defined; atan alone yields only
            // (-π/2, π/2) and the branches below widen it.
            tempAngle = (float) Math.atan((double)(FinY - InicioY) / (FinX - InicioX));

            if (FinX < InicioX) {
                if (FinY > InicioY) {
                    //cae en el tercer cuadrante
                    tempAngle += PI;
                }
                else if (FinY < InicioY) {
                    //cae en el segundo cuadrante
                    tempAngle += PI;
                }
                else {
                    //el punto fin, en el eje y es el mismo.
                    tempAngle = PI;
                }

            }
            else {
                if (FinY > InicioY) {
                    //cae en el 1er cuadrante.

                }
                else if (FinY < InicioY) {
                    //cae en el 4to cuadrante
                    tempAngle += 2 * PI;
                }
                else {
                    //este es el caso es inicio.y = fin.y y fin.x 
                    //es mayor a inicio.x. Con lo que el angulo es 
                    //simplemente 0
                    tempAngle = 0;
                }
            }
        }

        return tempAngle;
    }


    /**
     * The (int) casts truncate toward zero, so GetDistance afterwards can differ from Distancia;
     * angle π/4 with distance 1 gives cos ≈ 0.707, which truncates to 0 and leaves the end on the
     * start.
     */
    public void RecalcularPuntos()
    {
        FinX = (int)(Math.cos(Angulo) * Distancia + InicioX);
        FinY = (int)(Math.sin(Angulo) * Distancia + InicioY);
    }


    /**
     * Returns a new Linea with the same endpoints, names, link data and drawing attributes; Region
     * is the same object, not a new one.
     */
    public Linea GetCopy() {
        Linea ret = new Linea(InicioX, InicioY, FinX, FinY);
        ret.NombreDeEstaLinea = NombreDeEstaLinea;
        ret.NombreLineaQueLinkea = NombreLineaQueLinkea;
        ret.Procesado = Procesado;
        ret.LinkeadoAInicio = LinkeadoAInicio;
        ret.EstaLinkeado = EstaLinkeado;

        // The constructor recomputed these from the integer endpoints; overwriting them keeps the
        // exact stored values, which may differ after truncation in RecalcularPuntos.
        ret.Angulo = this.Angulo;
        ret.Distancia = this.Distancia;

        ret.ImagenOffsetX = this.ImagenOffsetX;
        ret.ImagenOffsetY = this.ImagenOffsetY;
        ret.ImagenOffsetAngulo = this.ImagenOffsetAngulo;
        ret.NombreDeSpriteCargada = this.NombreDeSpriteCargada;
        ret.TieneImagenAsignada = this.TieneImagenAsignada;
        ret.ZOrder = this.ZOrder;
        ret.Opacity = this.Opacity;
        ret.ScaleXImagen = this.ScaleXImagen;
        ret.ScaleYImagen = this.ScaleYImagen;

        ret.UsarAnguloDelPadre = this.UsarAnguloDelPadre;
        ret.DrawInAdditive = this.DrawInAdditive;
        // Goes through the setter, so the copy's value is at least 1 even if this field held less.
        ret.setAtenuacion(this._atenuacion);
        ret.AtenuacionInversa = AtenuacionInversa;
        ret.Activo = this.Activo;

        ret.Region = this.Region;

        ret.id = this.id;
        ret.idLink = this.idLink;

        return ret;
    }


    /**
     * Overwrites this instance in place without recomputing the polar pair, so Angulo and
     * Distancia are taken as they are in l.
     */
    public void CopyFrom(Linea l) {
        this.InicioX = l.InicioX;
        this.InicioY = l.InicioY;
        this.FinX = l.FinX;
        this.FinY = l.FinY;

        this.NombreDeEstaLinea = l.NombreDeEstaLinea;
        this.NombreLineaQueLinkea = l.NombreLineaQueLinkea;
        this.Procesado = l.Procesado;
        this.LinkeadoAInicio = l.LinkeadoAInicio;
        this.EstaLinkeado = l.EstaLinkeado;
        this.id = l.id;
        this.idLink = l.idLink;

        this.Angulo = l.Angulo;
        this.Distancia = l.Distancia;

        this.ImagenOffsetX = l.ImagenOffsetX;
        this.ImagenOffsetY = l.ImagenOffsetY;
        this.ImagenOffsetAngulo = l.ImagenOffsetAngulo;
        this.NombreDeSpriteCargada = l.NombreDeSpriteCargada;
        this.TieneImagenAsignada = l.TieneImagenAsignada;
        this.ZOrder = l.ZOrder;
        this.Opacity = l.Opacity;
        this.ScaleXImagen = l.ScaleXImagen;
        this.ScaleYImagen = l.ScaleYImagen;

        this.UsarAnguloDelPadre = l.UsarAnguloDelPadre;
        this.DrawInAdditive = l.DrawInAdditive;
        // Applies the same minimum of 1 as setAtenuacion.
        this.setAtenuacion(l._atenuacion);
        this.AtenuacionInversa = l.AtenuacionInversa;

        this.Activo = l.Activo;

        // Shares l's region object rather than looking it up again in an atlas.
        this.Region = l.Region;
    }
}
