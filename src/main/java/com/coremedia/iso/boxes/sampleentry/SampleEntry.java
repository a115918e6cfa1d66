/*
 * Declares the contract for a sample entry box that is both a Box and a Container of child boxes.
 * It combines parsing from a DataSource with a header buffer and content size, writing the box or
 * only its children to a channel, tracking its parent and offset, reading ranges through
 * getByteBuffer, and a data reference index with its setter. It also offers typed, optionally
 * recursive child lookups and replacement of the whole child list.
 */
package com.coremedia.iso.boxes.sampleentry;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.List;

public interface SampleEntry extends Box, Container {
    @Override
    void parse(DataSource dataSource, ByteBuffer header, long contentSize, com.coremedia.iso.BoxParser boxParser) throws IOException;

    long getOffset();

    @Override
    String getType();

    int getDataReferenceIndex();

    void setDataReferenceIndex(int dataReferenceIndex);

    @Override
    void getBox(WritableByteChannel writableByteChannel) throws IOException;

    @Override
    void writeContainer(WritableByteChannel os) throws IOException;

    @Override
    void setParent(Container parent);

    @Override Container getParent();

    @Override
    long getSize();

    @Override
    ByteBuffer getByteBuffer(long startPosition, long size) throws IOException;

    @Override
    <T extends Box> List<T> getBoxes(Class<T> clazz);

    @Override
    <T extends Box> List<T> getBoxes(Class<T> clazz, boolean recursive);

    @Override
    List<Box> getBoxes();

    void setBoxes(List<Box> boxes);
}
